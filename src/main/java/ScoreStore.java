/*
 * Keeps five scores and a player string in record 1 of the "scores" record store. The constructor
 * reads them once; saveRecords writes the five ints and then the UTF string in the same order the
 * constructor reads them, so the two must change together.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** The local top five and the player's details, kept in the phone's record store. */
public final class ScoreStore
{
	int[] scores = new int[5];
	String playerInfo = "";

	public ScoreStore()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if (store.getNumRecords() > 0)
			{
				// Record 1 is the first record that addRecord creates in an empty store.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < scores.length; i++)
					scores[i] = in.readInt();
				playerInfo = in.readUTF();
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			// On any failure, the defaults, or whatever was read before the failure, stay in
			// place.
			e.printStackTrace();
		}
	}

	public final void saveRecords()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < scores.length; i++)
				out.writeInt(scores[i]);
			out.writeUTF(playerInfo);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, record, 0, record.length);
			else
				store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
