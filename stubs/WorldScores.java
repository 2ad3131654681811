/*
 * A stand-in for the game's world-score server (gamesite.example), which can't be had.
 * Run it with "java stubs/WorldScores.java PORT" and start the game with
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT so that its requests come here.
 * It keeps in memory the results the game submits (name, country and score) and answers
 * every request with the ten best, highest first: ten entries, each followed by "~~",
 * then "{10". Places not yet taken are empty entries.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class WorldScores
{
	static final int PLACES = 10;
	static final List<String[]> results = new ArrayList<>();

	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange ->
		{
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			StringBuilder answer = new StringBuilder();
			synchronized (results)
			{
				if (query.containsKey("score"))
				{
					results.add(new String[] {query.get("name"), query.get("country"), query.get("score")});
					results.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
				}
				for (int i = 0; i < PLACES; i++)
				{
					if (i < results.size())
					{
						String[] result = results.get(i);
						answer.append(i + 1).append(". ").append(result[0]).append(" (").append(result[1]).append(") ").append(result[2]);
					}
					answer.append("~~");
				}
			}
			answer.append('{').append(PLACES);
			// the game reads the answer a byte a character
			byte[] body = answer.toString().getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		System.out.println("World scores on port " + port);
	}

	static Map<String, String> parse(String query) throws IOException
	{
		Map<String, String> values = new HashMap<>();
		if (query != null)
			for (String pair : query.split("&"))
			{
				int equals = pair.indexOf('=');
				if (equals > 0)
					values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		return values;
	}
}
