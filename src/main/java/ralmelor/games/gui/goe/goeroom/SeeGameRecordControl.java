/*
 * Loads a game record into the viewing pane and keeps the pane's clock in step with the board.
 * setRecord clears the board, sets up the clock from the record's rule, and places the rule's
 * starting stones with sound muted. It then restores the previous sound setting. setClockSnap
 * looks up the record entry for the board's last stone and shows that entry's clock snapshot.
 */
package ralmelor.games.gui.goe.goeroom;

import java.util.Vector;

import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

/**
 * 看对局的控制类<BR>
 */
class SeeGameRecordControl {
    //View上的面板
    GoeSeeGameRecordPane goePane;

    SeeGameRecordControl(GoeSeeGameRecordPane goeSeeGameRecordPane) {
        goePane = goeSeeGameRecordPane;
    }

    /**
     * 应该是内部的方法
     * @param goGameRecord 参数
     */
    void setRecord(GoGameRecord goGameRecord) {
        // Sound is saved and turned off while the starting stones are placed, so that loading
        // plays no stone sounds; it is restored as the last step.
        goePane.board.clear();
        goePane.clock.setRule(goGameRecord.rule);
        boolean f = goePane.board.getSound();
        goePane.board.setSound(false);
        Vector<QiZi> vecs = GoGameRule.getBeginFinalQiZi(goGameRecord.rule);
        for (QiZi qz : vecs) {
            goePane.board.setQiZi(qz);
        }
        for (GoRecordQiZi goRecordQiZi : goGameRecord.vecGoRecordQiZi) {
        }
        displayBeEatedCount();
        goePane.board.seeGameRecordInit();
        goePane.board.setSound(f);
    }

    /**
     * 显示被吃数
     */
    protected final void displaySeeGameBeEatedCount() {

    }

    /**
     * 实名显示被吃数
     */
    protected final void displayBeEatedCount() {
    }

    /**
     * 落各种子
     */
    private void setRecordQiZi(GoRecordQiZi goRecordQiZi, SeeGameRecordClock clock, Cvs2QiPanC board) {
        // Type 1 places a stone and updates the clock from its snapshot. Type 3 takes back two
        // moves when the agreeing user is the black player, and one move otherwise.
        switch (goRecordQiZi.type) {
            case 1:
                board.setQiZi(goRecordQiZi.qz);
                if (clock.clock != null) {
                    clock.clock.modifyTime(goRecordQiZi.snap);
                    clock.clock.paint();
                }
                break;
            case 3:
                if (goRecordQiZi.agreeUser.equals(goePane.record.black.userName)) {
                    board.goBack(2);
                } else {
                    board.goBack(1);
                }
                break;
        }
    }

    public void setClockSnap() {
        QiZi qz = goePane.board.getSeeGameLastQiZi();
        // If no record entry matches, getSnap returns null and the clock is left unchanged.
        ClockSnap clockSnap = getSnap(goePane.record, qz);
        if (clockSnap != null) {
            goePane.clock.clock.modifyAndPaintTime(clockSnap);
            goePane.clock.clock.paint();
        }
    }

    private ClockSnap getSnap(GoGameRecord goGameRecord,
            QiZi qz) {
        ClockSnap snap = null;
        // Searches the type-1 entries in order and takes the first one whose stone equals qz and
        // has the same move number. It returns null when the record, its list or qz is null, or
        // when nothing matches.
        if (goGameRecord != null && goGameRecord.vecGoRecordQiZi != null && qz != null) {
            for (GoRecordQiZi gr : goGameRecord.vecGoRecordQiZi) {
                if (gr.type == 1) {
                    if (gr.qz.equals(qz)) {
                        if (gr.qz.getNumber() == qz.getNumber()) {
                            snap = gr.snap; 
                            break;
                        }
                    }
                }
            }
        }
        return snap;
    }
    
}
