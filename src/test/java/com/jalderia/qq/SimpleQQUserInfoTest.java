package com.jalderia.qq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimpleQQUserInfoTest {

	/** The profile answer as the sign-in gets it, with an avatar address that has a port. */
	@Test
	public void avatarAddressKeepsItsPort() {
		// Each slash is JSON-escaped, as in the profile answer the sign-in receives.
		String avatar = "\"http:\\/\\/127.0.0.1:7780\\/images\\/player2.png\"";
		SimpleQQUserInfo info = new SimpleQQUserInfo();
		info.getInfo("{\"ret\":0,\"msg\":\"\",\"is_lost\":0,\"nickname\":\"player2\",\"gender\":\"\","
				+ "\"province\":\"\",\"city\":\"\",\"figureurl\":" + avatar + ",\"figureurl_1\":" + avatar
				+ ",\"figureurl_2\":" + avatar + ",\"figureurl_qq_1\":" + avatar + ",\"figureurl_qq_2\":"
				+ avatar + ",\"is_yellow_vip\":\"0\"}", "player2");
		assertEquals("player2", info.nickname);
		assertEquals("http://127.0.0.1:7780/images/player2.png", info.figureurl_qq_1);
		assertEquals("http://127.0.0.1:7780/images/player2.png", info.figureurl_qq_2);
	}
}
