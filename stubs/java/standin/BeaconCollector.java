// Stand-in for the analytics agent's beacon collector (an analytics service): it records each
// upload's fields, and answers 200 when sign is md5 of the fields before it plus its app secret.
package standin;

import java.util.Map;

public class BeaconCollector extends StandinServer {
	private final String secret;

	public BeaconCollector(String secret) {
		this.secret = secret;
	}

	public String uploadUri() {
		return url() + "__beacon_sdk.gif?";
	}

	@Override
	protected String[] handle(String path, String raw, Map<String, String> fields) {
		return signed(raw, "sign", "", secret) ? reply(200, "GIF89a") : reply(403, "bad sign");
	}
}
