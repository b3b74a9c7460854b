package ralmelor.games.gui.goe.goeroom;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.gui.goe.goeroom.clk.MyNewClock;

/**
 * Looking game the left clock<BR>
 */
class SeeGameRecordClock {
    // 时钟
    MyNewClock clock;

    /**
     * 准备
     * @param goGameRule 参数
     */
    public void setRule(GoGameRule goGameRule) {
        // The clock is stopped before choosing a side: flag 1 when black moves first, otherwise 2.
        // clock must be set here.
        clock.setStop();
        if (goGameRule.isBlackFirst()) {
            clock.setTimeFlag(1);
        } else {
            clock.setTimeFlag(2);
        }

        clock.paint();
    }

    /**
     * 声音效果
     * @param m 参数
     */
    public void setSound(boolean m) {
        if (clock != null) {
            clock.quiet = !m;
        }
    }

}
