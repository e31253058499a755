// Stand-in for the log collector's crash server: it records each report's text and answers 200.
package standin;

import java.util.Map;

public class CrashCollector extends StandinServer {
	@Override
	protected String[] handle(String path, String raw, Map<String, String> fields) {
		fields.put("report", raw);
		return reply(200, "ok");
	}
}
