package ralmelor.games.gui.goe.goeroom.qp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;

/** The board rules behind a game: pass, ko, and the counted result. */
@RunWith(RobolectricTestRunner.class)
public class QiPanRulesTest {
	private final QiPan qiPan = new QiPan();

	private boolean play(int color, int x, int y) {
		return qiPan.setQiZi(new QiZi(color, x, y));
	}

	@Test
	public void passIsTakenWhenTheCentreIsOccupied() {
		qiPan.setSound(false);
		assertTrue(play(QiZi.C_BLACK, 9, 9));
		QiZi pass = new QiZi(QiZi.C_WHITE, 9, 9);
		pass.flag = 8;
		assertTrue(qiPan.setQiZi(pass));
	}

	@Test
	public void koBanOutlivesARefusedSuicide() {
		qiPan.setSound(false);
		int[][] black = { { 0, 1 }, { 1, 0 }, { 1, 2 }, { 17, 18 }, { 18, 17 } };
		int[][] white = { { 2, 0 }, { 2, 2 }, { 3, 1 }, { 1, 1 } };
		for (int[] p : black)
			assertTrue(play(QiZi.C_BLACK, p[0], p[1]));
		for (int[] p : white)
			assertTrue(play(QiZi.C_WHITE, p[0], p[1]));
		assertTrue(play(QiZi.C_BLACK, 2, 1)); // takes the ko
		assertFalse(play(QiZi.C_WHITE, 18, 18)); // suicide, refused
		assertFalse(play(QiZi.C_WHITE, 1, 1)); // retaking at once stays banned
	}

	@Test
	public void japaneseCountTakesEachPrisonerOnceAndKomiOnce() {
		// Black walls off columns 0-8 (one dead white stone inside), white columns 11-18.
		DispQiPan board = new DispQiPan();
		for (int y = 0; y < 19; y++) {
			board.value[9][y] = QiZi.C_BLACK;
			board.value[10][y] = QiZi.C_WHITE;
		}
		board.value[4][4] = QiZi.C_WHITE;
		board.flag[4][4] = 31;
		GoGameRule rule = new GoGameRule();
		rule.ruleType = GoGameRule.KOERA;
		// Black: 170 points + the dead stone twice = 172; white: 152 points + 9 taken stones = 161.
		GoGameResult r = new ComputeQiPan2(board).getGoGameResult(rule, 9, 0);
		assertEquals(1, r.result); // black wins by 11 - 6.5
		assertEquals(450, r.value);
	}

	@Test
	public void chineseCountTakesStonesAndAreaAndWhiteKeepsTheKomi() {
		// White walls off columns 0-8 (one dead black stone inside), black columns 11-18.
		DispQiPan board = new DispQiPan();
		for (int y = 0; y < 19; y++) {
			board.value[9][y] = QiZi.C_WHITE;
			board.value[10][y] = QiZi.C_BLACK;
		}
		board.value[4][4] = QiZi.C_BLACK;
		board.flag[4][4] = 31;
		GoGameRule rule = new GoGameRule();
		rule.ruleType = GoGameRule.CHINA;
		// White: 19 stones + 170 points + the dead stone's point = 190; black: 19 + 152 = 171.
		GoGameResult r = new ComputeQiPan2(board).getGoGameResult(rule, 0, 0);
		assertEquals(2, r.result);
		assertEquals(2650, r.value); // white wins by 19 + 7.5
	}
}
