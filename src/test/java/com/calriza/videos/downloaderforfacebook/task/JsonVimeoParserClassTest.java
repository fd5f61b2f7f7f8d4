/*
 * Checks how JsonVimeoParserClass reads a player config. Each test wraps a "files" fragment in
 * {"request":{...}}, passes it to the static prepare, and reads the result through getInstance, so
 * each parse replaces the shared parser. Progressive entries come back as a list of string maps,
 * and h264 mobile and sd entries as single maps. A missing key, or an entry without height, yields
 * null. A config with no "request" leaves getInstance throwing IllegalAccessError.
 */
package com.calriza.videos.downloaderforfacebook.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppRunner;

@RunWith(AppRunner.class)
public class JsonVimeoParserClassTest {

	/**
	 * prepare must run before getInstance, which hands back the parser built by the latest
	 * prepare, so a parser kept from an earlier call still reads the earlier config.
	 */
	private static JsonVimeoParserClass parse(String files) throws Exception {
		JsonVimeoParserClass.prepare(new JSONObject("{\"request\":{" + files + "}}"));
		return JsonVimeoParserClass.getInstance();
	}

	@Test
	public void progressiveListFromFullConfig() throws Exception {
		ArrayList<HashMap<String, String>> all = parse("\"files\":{\"progressive\":["
				+ "{\"url\":\"https://v/a.mp4\",\"width\":640,\"height\":360,\"fps\":25},"
				+ "{\"url\":\"https://v/b.mp4\",\"width\":1280,\"height\":720}]}").getAllVideo();
		assertEquals(2, all.size());
		assertEquals("https://v/a.mp4", all.get(0).get("url"));
		assertEquals("640", all.get(0).get("width"));
		assertEquals("360", all.get(0).get("height"));
		// Only url, width and height are kept: the first entry also has fps, yet its map holds
		// three keys.
		assertEquals(3, all.get(0).size());
		assertEquals("https://v/b.mp4", all.get(1).get("url"));
		// An empty progressive array gives an empty list, not null.
		assertEquals(0, parse("\"files\":{\"progressive\":[]}").getAllVideo().size());
	}

	@Test
	public void missingKeysGiveNull() throws Exception {
		assertNull(parse("").getAllVideo());
		assertNull(parse("\"files\":{}").getAllVideo());
		// One entry without height makes the whole list null, even though the second entry is
		// complete.
		assertNull(parse("\"files\":{\"progressive\":[{\"url\":\"https://v/a.mp4\",\"width\":640},"
				+ "{\"url\":\"https://v/b.mp4\",\"width\":1280,\"height\":720}]}").getAllVideo());
		// No "request": the parser made before is gone too.
		parse("");
		JsonVimeoParserClass.prepare(new JSONObject("{}"));
		// getInstance must throw IllegalAccessError; if it returns, fail() ends the test.
		try {
			JsonVimeoParserClass.getInstance();
			fail();
		} catch (IllegalAccessError expected) {
		}
	}

	@Test
	public void mobileAndSdEntries() throws Exception {
		JsonVimeoParserClass both = parse("\"files\":{\"h264\":{"
				+ "\"mobile\":{\"url\":\"https://v/m.mp4\",\"width\":480,\"height\":270},"
				+ "\"sd\":{\"url\":\"https://v/s.mp4\",\"width\":640,\"height\":360}}}");
		HashMap<String, String> mobile = both.getVideoMobile();
		assertEquals("https://v/m.mp4", mobile.get("url"));
		assertEquals("480", mobile.get("width"));
		assertEquals("270", mobile.get("height"));
		HashMap<String, String> sd = both.getVideoSd();
		assertEquals("https://v/s.mp4", sd.get("url"));
		assertEquals("640", sd.get("width"));
		assertEquals("360", sd.get("height"));
		// An hd entry alone fills neither the mobile nor the sd result.
		JsonVimeoParserClass hdOnly = parse("\"files\":{\"h264\":{\"hd\":{\"url\":\"https://v/h.mp4\",\"width\":1280,\"height\":720}}}");
		assertNull(hdOnly.getVideoMobile());
		assertNull(hdOnly.getVideoSd());
		assertNull(parse("\"files\":{}").getVideoMobile());
		assertNull(parse("").getVideoSd());
		// An sd entry without height is rejected, just like an incomplete progressive entry.
		assertNull(parse("\"files\":{\"h264\":{\"sd\":{\"url\":\"https://v/s.mp4\",\"width\":640}}}").getVideoSd());
	}
}
