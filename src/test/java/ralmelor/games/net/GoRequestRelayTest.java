/*
 * Checks that go requests survive a round trip: GoNetCommand queues a ClientRequest, relay
 * reframes the bytes it writes as a server response of a given go type, and ServerResponse reads
 * that back into a GoServerResponse whose fields must match what was sent. One test sends a move
 * with its clock snapshot, the other a challenge rule.
 */
package ralmelor.games.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.TyBaseInputStream;
import ralmelor.games.base.TyBaseOutputStream;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.net.client.GoNetCommand;

/**
 * Go requests as GoNetCommand queues them and ClientRequest writes them, handed on by the server
 * under a go response type and read back by ServerResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class GoRequestRelayTest {

	/**
	 * GoNetCommand puts each request it builds on this queue, where the tests take it.
	 */
	private final LinkedBlockingQueue<ClientRequest> queue = new LinkedBlockingQueue<ClientRequest>();
	private final GoNetCommand command = new GoNetCommand(queue);

	/** The request's go payload, between its go type and its end flag, under goType. */
	private static GoServerResponse relay(ClientRequest request, int goType, boolean moveInGame) throws IOException {
		// The reframed response keeps the request's first and last bytes, puts 70 in place of its
		// second byte and goType in place of its third, and copies the bytes in between unchanged.
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		assertTrue(request.writeRequest(new TyBaseOutputStream(sent)));
		byte[] b = sent.toByteArray();
		ByteArrayOutputStream back = new ByteArrayOutputStream();
		TyBaseOutputStream out = new TyBaseOutputStream(back);
		out.writeByte(b[0]);
		out.writeByte(70);
		out.writeByte(goType);
		out.writeByteArray(b, 3, b.length - 4);
		// Only a move response carries the extra in-game flag, written after the payload and
		// before the last byte.
		if (goType == GoServerResponse.SEND_RECORD_QIZI)
			out.writeBoolean(moveInGame);
		out.writeByte(b[b.length - 1]);
		ServerResponse response = new ServerResponse().readResponse(new TyBaseInputStream(new ByteArrayInputStream(back.toByteArray())));
		return response.goResponse;
	}

	@Test
	public void moveWithItsClockComesBack() throws Exception {
		QiZi qz = new QiZi(QiZi.C_WHITE, 15, 3, 42);
		ClockSnap snap = new ClockSnap();
		snap.blackMin = 9;
		snap.blackSec = 58;
		snap.blackReadTime = 3;
		snap.blackReadSec = 30;
		snap.whiteHour = 1;
		snap.whiteReadSec = ClockSnap.max_notime;
		snap.flag = ClockSnap.WHITE_OPEN;
		snap.timeStamp = 1234567890123L;
		command.sendQiZi(qz, snap, 2, 7);
		// take blocks until a request is on the queue.
		ClientRequest request = queue.take();

		GoServerResponse response = relay(request, GoServerResponse.SEND_RECORD_QIZI, true);

		GoRecordQiZi rqz = response.rqz;
		// A move sent through sendQiZi comes back as type 1.
		assertEquals(1, rqz.type);
		assertTrue(qz.equals(rqz.qz));
		// The move number 42 given to the QiZi constructor is checked on its own.
		assertEquals(42, rqz.qz.getNumber());
		assertEquals(9, rqz.snap.blackMin);
		assertEquals(58, rqz.snap.blackSec);
		assertEquals(3, rqz.snap.blackReadTime);
		assertEquals(30, rqz.snap.blackReadSec);
		assertEquals(1, rqz.snap.whiteHour);
		assertEquals(ClockSnap.max_notime, rqz.snap.whiteReadSec);
		assertEquals(ClockSnap.WHITE_OPEN, rqz.snap.flag);
		assertEquals(1234567890123L, rqz.snap.timeStamp);
		assertNull(rqz.whoGiveUp);
		// Hall 2 and room 7 are the numbers passed to sendQiZi.
		assertEquals(2, response.rqzHallNumber);
		assertEquals(7, response.rqzRoomNumber);
		// True because relay appended moveInGame as true.
		assertTrue(response.rqzIsInGame);
		// GoeRoom takes the move that comes back for the one it recorded.
		assertTrue(request.goRequest.inGameRqz.isSameOf(rqz));
	}

	@Test
	public void challengeRuleComesBack() throws Exception {
		GoGameRule rule = new GoGameRule();
		rule.timeLimit_min = 20;
		rule.timeLimit_readTime = 3;
		rule.timeLimit_readSec = 30;
		rule.type = GoGameRule.TYPE_B2;
		rule.blackTieMu = 650;
		rule.canRegret = true;
		rule.sourceUserBase = new UserBase();
		rule.sourceUserBase.userName = "player1";
		command.challenge(rule);

		// The challenge type carries no in-game flag, so the false passed here is never written.
		GoGameRule back = relay(queue.take(), GoServerResponse.CHALLENGE, false).challenge_rule;

		assertEquals(20, back.timeLimit_min);
		assertEquals(3, back.timeLimit_readTime);
		assertEquals(30, back.timeLimit_readSec);
		assertEquals(GoGameRule.TYPE_B2, back.type);
		assertEquals(650, back.blackTieMu);
		assertTrue(back.canRegret);
		assertEquals("player1", back.sourceUserBase.userName);
		// No dest user was set on the rule, so none comes back.
		assertNull(back.destUserBase);
	}
}
