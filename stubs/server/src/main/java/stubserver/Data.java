// Stand-in for the app's backend server, in-memory: the reference data (data.json on the class path) and placeholder art.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** What a real backend holds as configuration: categories, banners, levels, hot tags, regions. */
final class Data {

	final JsonObject root;
	/** category_id -> category as in data.json (level one with sub_categories, or level two). */
	final Map<String, JsonObject> categories = new LinkedHashMap<String, JsonObject>();
	/** category_id of a level-two category -> its level-one category_id. */
	final Map<String, String> parents = new LinkedHashMap<String, String>();

	private Data(JsonObject root) {
		this.root = root;
		for (JsonElement one : root.getAsJsonArray("categories")) {
			JsonObject o = one.getAsJsonObject();
			categories.put(o.get("category_id").getAsString(), o);
			for (JsonElement two : o.getAsJsonArray("sub_categories")) {
				String id = two.getAsJsonObject().get("category_id").getAsString();
				categories.put(id, two.getAsJsonObject());
				parents.put(id, o.get("category_id").getAsString());
			}
		}
	}

	static Data load() {
		InputStream in = Data.class.getResourceAsStream("data.json");
		if (in == null) {
			throw new IllegalStateException("stubserver/data.json is not on the class path");
		}
		try {
			return new Data(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	JsonArray array(String key) {
		return root.getAsJsonArray(key);
	}

	JsonObject object(String key) {
		return root.getAsJsonObject(key);
	}

	/** "image/png", "image/jpeg", "image/gif" or null when the bytes are none of these. */
	static String imageType(byte[] b) {
		if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "image/png";
		}
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
			return "image/gif";
		}
		return null;
	}

	/** A 16x16 PNG of one colour worked out from the path, for the art of the reference data. */
	static byte[] placeholderPng(String path) {
		int h = path.hashCode();
		byte[] rgb = { (byte) (64 + ((h >> 16) & 0x7f)), (byte) (64 + ((h >> 8) & 0x7f)), (byte) (64 + (h & 0x7f)) };
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < 16; y++) {
				z.write(0);
				for (int x = 0; x < 16; x++) {
					z.write(rgb);
				}
			}
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(png, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
