/*
 * GoGameControl applies Go game-record entries (GoRecordQiZi) to the activity's board, clock and
 * chat, and announces them. set must be called first: it caches the parent activity and the room
 * and hall numbers, and every other method reads through parent. setGoGameRecord replays a whole
 * stored record silently and then prints only the last entry's message. setRecordQiZi applies one
 * live entry, prints its message and refreshes the capture counts. Each announcement goes to the
 * in-room chat view as HTML and to mGoRoomPanel through displayMessageFromClient. setBegin lays
 * out the handicap stones for a rule type.
 */
package ralmelor.games.gui.goe.goeroom;

import android.graphics.Color;
import android.os.RemoteException;

import com.jalderia.appqq.R;

import java.sql.Time;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.gui.goe.goeroom.clk.MyNewClock;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.gui.goe.hall.ChatListItem;

/**
 * Keeps no board or clock state of its own; every call reaches the board, clock pane, chat and
 * goRoom through parent.
 */
public class GoGameControl {
    public GoPlayActivity parent;
    /**
     * roomNumber and hallNumber are only passed to displayMessageFromClient; they stay 0 until set
     * runs.
     */
    int roomNumber;
    int hallNumber;

    public GoGameControl() {

    }

    /**
     * Must run before any other method, and parent.goRoom must already be non-null, since both
     * numbers are read from it here.
     */
    public void set(GoPlayActivity parent) {
        this.parent = parent;
        this.roomNumber = parent.goRoom.roomNumber;
        this.hallNumber = parent.goRoom.hallNumber;
    }

    public void setRecordQiZi(GoRecordQiZi recordQiZi) {
        // Live path: applies the entry with its chat message using the parent's own board, clock
        // and chat; the capture counts are refreshed afterwards so they reflect the stone just
        // placed.
        this.setRecordQiZi(recordQiZi,true, parent.board, parent.board.goClockPane.clock, parent.chat, parent.goRoom);
        this.displayBeEatedCount();
    }

    public void goIn(UserAllInfo info) {
        // Only a user whose name passes goRoom.isRunner triggers recoverFromBreakLine on the
        // clock; any other user entering changes nothing here.
        if (parent.goRoom.isRunner(info.info.userName)) {
            parent.board.goClockPane.clock.recoverFromBreakLine();
        }
    }

    protected final void displayBeEatedCount() {
        // The white counter is printed with flag true and the black one with false; "" + int turns
        // each count into text, e.g. 3 becomes "3".
        parent.board.goClockPane.printBeEatedCount(""+parent.board.getWhiteBeEatedCounter(),true);
        parent.board.goClockPane.printBeEatedCount(""+parent.board.getBlackBeEatedCounter(),false);
    }

    /*false白先,true黑先*/
    protected final boolean isBlackFirst() {
        return parent.goRoom.record.rule.isBlackFirst();
    }

    protected final void setCurrentClockTimeFlag() {
        // Time flag 1 is set when the rule says black moves first, otherwise 2.
        if (this.isBlackFirst()) {
            parent.board.goClockPane.clock.setTimeFlag(1);
        } else {
            parent.board.goClockPane.clock.setTimeFlag(2);
        }
        int currentNumber = parent.board.getCurrentNumber();
        // On an odd move number the clock pane is clicked once more after the flag is set, e.g.
        // number 5 clicks and number 4 does not.
        if (currentNumber % 2 == 1) {
            parent.board.goClockPane.click();
        }
    }

    protected void setGoGameRecord() {
        // Returns without change when the record is null or empty, so lastElement below always has
        // an element to return.
        if (this.parent == null ||
            this.parent.goRoom == null ||
            this.parent.goRoom.record == null ||
            this.parent.goRoom.record.vecGoRecordQiZi.size() <= 0)  {
            return;
        }
        for (GoRecordQiZi recordQiZi:this.parent.goRoom.record.vecGoRecordQiZi) {
            // Types 40 to 43 are skipped during replay, so replay never runs their compute-mode
            // changes, clock pause/continue/stop or the type 40 save step.
            if (recordQiZi.type == 41 || recordQiZi.type == 42 || recordQiZi.type == 43 || recordQiZi.type == 40) {
                continue;
            }
            // needDisplayMsg is false so replaying history does not post one chat line per stored
            // entry.
            this.setRecordQiZi(recordQiZi,false, parent.board, parent.board.goClockPane.clock, parent.chat, parent.goRoom);
        }
        // The final entry is announced even if its type was skipped above; printRecordQiZiMsg has
        // cases for 40, 41 and 42.
        GoRecordQiZi recordQiZi = this.parent.goRoom.record.vecGoRecordQiZi.lastElement();
        if (recordQiZi != null) {
            this.printRecordQiZiMsg(recordQiZi, this.parent.chat);
        }
    }

    /**
     * Dispatches on recordQiZi.type. clock may be null and each clock step checks for that, while
     * qzpa and goRoom are used without a check. Types with no case change nothing, but their
     * message is still printed when needDisplayMsg is true.
     */
    protected void setRecordQiZi(GoRecordQiZi recordQiZi,boolean needDisplayMsg,Cvs2QiPanC qzpa,MyNewClock clock,GoeRoomBbsPlay chat,GoRoom goRoom) {
        if (recordQiZi == null) {
            return ;
        }
        switch (recordQiZi.type) {
            case 1://交叉点
                // Type 1 places the stone, then clicks the clock's parent pane and resynchronises
                // the time from the entry's snap value.
                qzpa.setQiZi(recordQiZi.qz);
                if (clock != null) {
                    clock.parent.click();
                    clock.modifyTime(recordQiZi.snap);
                }
                break;

            case 3://同意
                // goBack(2) is used when the agreeing user is black and goBack(1) otherwise, e.g.
                // if white agrees the board goes back by 1.
                if (recordQiZi.agreeUser.equals(goRoom.black.userName)) {
                    qzpa.goBack(2);
                } else {
                    qzpa.goBack(1);
                }
                break;

            case 41:
                qzpa.enterComputeMode();
                if (clock != null) {
                    clock.pause();
                }
                break;

            case 42:
                qzpa.quitComputeMode();
                if (clock != null) {
                    clock.contin();
                }
                break;

            case 43:
                qzpa.setComputeSelect(recordQiZi.selectPosition);
                break;

            case 40:
                // Type 40 leaves compute mode and calls setStop before stopAndClose on the clock,
                // then calls saveQiPu.
                qzpa.quitComputeMode();
                if (clock != null) {
                    clock.setStop();
                    clock.stopAndClose();
                }
                saveQiPu(qzpa, goRoom);
                break;

            case 44:
            {
                // Type 44 moves the board back by the count carried in the entry.
                qzpa.goBackCount(recordQiZi.goBackCount);
            }
            break;

            case 66:
                // Type 66 only resynchronises the clock; the board is untouched.
                if (clock != null) {
                    clock.modifyTime(recordQiZi.snap);
                }
                break;

            default :
                break ;
        }
        if (needDisplayMsg) {
            this.printRecordQiZiMsg(recordQiZi,chat);
        }
    }

    private synchronized void saveQiPu(Cvs2QiPanC p ,GoRoom room) {
    }

    private String toDateStr(long cur) {
        // Formats a millisecond timestamp as a short date and short time in the device's default
        // locale.
        Date date = new Date(cur);
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,Locale.getDefault());
        return dateFormat.format(date);
    }

    protected void printRecordQiZiMsg(GoRecordQiZi recordQiZi, GoeRoomBbsPlay chat) {
        // Builds the announcement for each entry type; types without a case print nothing.
        switch (recordQiZi.type) {
            case 1://交叉点
            {
                // A type 1 entry is announced only when its stone has flag 8; ordinary moves
                // produce no message.
                if ( recordQiZi.qz.flag == 8 ) {
                    String msg = " ";
                    // Colour 1 takes the black name with level, 2 the white one; any other colour
                    // leaves the message starting with a single space.
                    if (recordQiZi.qz.getColor() == 1) {
                        msg = parent.goRoom.blackNameWithLevel(parent);
                    } else  if (recordQiZi.qz.getColor() == 2) {
                        msg = parent.goRoom.whiteNameWithLevel(parent);
                    }
                    // The chat view renders HTML, so " &nbsp; " keeps the name and text apart
                    // there.
                    msg += new StringBuilder(" &nbsp; ").append(parent.getResources().getString(R.string.game_stop_one)).toString();
                    chat.displayMessage(Color.RED,msg);

                    // The same text is posted to the room panel as a system item of type 0; a
                    // RemoteException is printed and the chat line stays shown.
                    ChatListItem chatListItem = new ChatListItem();
                    chatListItem.mMessage = msg;
                    chatListItem.mTimestamp = new Time(System.currentTimeMillis());
                    chatListItem.mName = this.parent.getString(R.string.system);
                    chatListItem.type = 0;
                    try {
                        this.parent.mGoRoomPanel.displayMessageFromClient(chatListItem,hallNumber,roomNumber);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
                break ;

            case 2://请求悔棋
                // Cases 2 to 24 each pass the user field that belongs to that event type, plus its
                // string resource, to msgPrint, which does nothing when that field is null.
                this.msgPrint(recordQiZi.regretUser,R.string.game_regret,chat);
                break;

            case 3://同意
                this.msgPrint(recordQiZi.agreeUser,R.string.game_agree_regret,chat);
                break;

            case 4://拒绝
                this.msgPrint(recordQiZi.refuseUser,R.string.game_refuse_regret,chat);
                break;

            case 5://认输(弃权)
                this.msgPrint(recordQiZi.whoGiveUp,R.string.game_give_up,chat);
                break;

            case 7://超时
                this.msgPrint(recordQiZi.whoTimeOut,R.string.game_time_out,chat);
                break;

            case 8://请求和棋
                this.msgPrint(recordQiZi.whoPeaceGame,R.string.game_peace,chat);
                break;

            case 9://同意和棋
                this.msgPrint(recordQiZi.whoAgreePeaceGame,R.string.game_agree_peace,chat);
                break;

            case 10://拒绝和棋
                this.msgPrint(recordQiZi.whoRefusePeaceGame,R.string.game_refuse_peace,chat);
                break;

            case 11: //请求人机
                this.msgPrint(recordQiZi.who_want_compute,R.string.game_compute,chat);
                break;

            case 12: //同意对方人机
                this.msgPrint(recordQiZi.who_agree_opponent_compute,R.string.game_agree_compute,chat);
                break;

            case 13: //拒绝对方人机
                this.msgPrint(recordQiZi.who_refuse_opponent_compute,R.string.game_refuse_compute,chat);
                break;

            case 14: //发送对局结果
                this.msgPrint(recordQiZi.whoSendGameResult,R.string.game_game_result,chat);
                break;

            case 15: //同意对局结果
                this.msgPrint(recordQiZi.whoAgreeGameResult,R.string.game_agree_game_result,chat);
                break;

            case 16: //拒绝对局结果
                this.msgPrint(recordQiZi.whoRefuseGameResult,R.string.game_refuse_game_result,chat);
                break;

            case 20: //掉线
                this.msgPrint(recordQiZi.whoBreakLine,R.string.game_break_line,chat);
                break;

            case 21: //重进人机模式
                this.msgPrint(recordQiZi.reEnterRequestUser,R.string.game_re_enter_game_mode_request,chat);
                break;

            case 22: //同意重进人机模式
                this.msgPrint(recordQiZi.agreeReEnterRequestUser,R.string.game_agree_re_enter_game_mode_request,chat);
                break;

            case 23: //拒绝重进人机模式
                this.msgPrint(recordQiZi.refuseReEnterRequestUser,R.string.game_refuse_re_enter_game_mode_request,chat);
                break;

            case 24: //数目
                this.msgPrint(recordQiZi.whoValidate,R.string.game_validate,chat);
                break;

            case 40:
            {
                // Type 40 shows the server's result text followed by the game-end text.
                String result = recordQiZi.serverResult.toString(parent);
                String end = parent.getResources().getString(R.string.go_play_game_end);
                ChatListItem chatListItem = new ChatListItem();
                // The panel item takes result and end joined with raw newlines, before the chat
                // copies below have them turned into <br>.
                chatListItem.mMessage = result + end;
                chatListItem.mTimestamp = new Time(System.currentTimeMillis());
                result = result.replaceAll("\n","<br>");
                chat.displayMessage(Color.RED,result);
                end = end.replaceAll("\n","<br>");
                // java.sql.Time.toString gives hh:mm:ss, so the end line in chat finishes with the
                // time of day only.
                chat.displayMessage(Color.RED,new StringBuilder(end).append(" &nbsp; ").append(chatListItem.mTimestamp.toString()).toString());
                chatListItem.mName = this.parent.getString(R.string.system);
                chatListItem.type = 0;
                try {
                    this.parent.mGoRoomPanel.displayMessageFromClient(chatListItem,hallNumber,roomNumber);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 41: //进入单机模式
                // Type 41 appends the server-agreed compute-mode text with no user name, and
                // nothing is sent to the panel.
                chat.append(this.parent.getResources().getString(R.string.game_server_agree_compute));
                break;

            case 42:
                // Type 42 reuses the re-enter agreement field and text of type 22.
                this.msgPrint(recordQiZi.agreeReEnterRequestUser,R.string.game_agree_re_enter_game_mode_request,chat);
                break;

            default :
                break ;
        }
    }

    /**
     * Looks up the user's black or white name with level and posts the event text to both the chat
     * view and the room panel.
     */
    private void msgPrint(String who,int id,GoeRoomBbsPlay chat) {
        if (who != null) {
            String msg = this.parent.goRoom.blackOrWhiteNameWithLevel(who,parent);
            ChatListItem chatListItem = new ChatListItem();
            // The panel item uses a plain space and no timestamp, while the chat line uses &nbsp;
            // separators and appends the time.
            chatListItem.mMessage = msg + " " + parent.getResources().getString(id);
            chatListItem.mTimestamp = new Time(System.currentTimeMillis());
            // Only the name part has newlines turned into <br>, and only in the chat copy, since
            // the panel message was built on the line above.
            msg = msg.replaceAll("\n","<br>");
            chat.append(new StringBuilder(msg).append(" &nbsp; ").append(parent.getResources().getString(id)).append(" &nbsp; ").append(chatListItem.mTimestamp.toString()).toString());
            chatListItem.mName = this.parent.getString(R.string.system);
            chatListItem.type = 0;
            try {
                // A failed panel call is printed and dropped; the chat line above has already been
                // added.
                this.parent.mGoRoomPanel.displayMessageFromClient(chatListItem,hallNumber,roomNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // Places the black handicap stones for the rule type with the board sound muted.
    protected void setBegin(GoGameRule rule,Cvs2QiPanC qzpa) {
        if (rule != null) {
            // The current sound setting is saved here and restored after all stones are placed.
            boolean sound = qzpa.getSound();
            qzpa.setSound(false);
            // For each rule type n from 2 to 9 exactly n stones are placed, all with colour
            // argument 1 and flag 7; any other type places none. Type 2 uses (3,3) and (15,15).
            if (rule.type == 2) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            } else if (rule.type == 3) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            } else if (rule.type == 4) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            } else if (rule.type == 5) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,9,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            } else if (rule.type == 6) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            } else if (rule.type == 7) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,9,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            } else if (rule.type == 8) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,9,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,9,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            } else if (rule.type == 9) {
                QiZi qz = new QiZi(1,3,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,3,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,15,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,9,15);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,9,3);
                qz.flag = 7;
                qzpa.setQiZi(qz);
                qz = new QiZi(1,9,9);
                qz.flag = 7;
                qzpa.setQiZi(qz);
            }
            // Restores the saved sound setting, so the handicap stones are placed silently but
            // later moves play sound as before.
            qzpa.setSound(sound);
        }
    }
}
