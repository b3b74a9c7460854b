/*
 * Holds shared string constants: two app id values, the result and action key names used with
 * WX_ACTION, and, in ShowMsgActivity, three extra keys for a title, message and thumbnail data.
 */
package ralmelor.games.gui.goe.hallmain;

public class AppConstants {
	public static final String APP_ID = "YOUR_QQ_APP_ID";

	public static final String WX_ACTION = "action";
	public static final String WX_RESULT = "result";
	public static final String WX_RESULT_CODE = "ret";
	public static final String WX_RESULT_MSG = "msg";
	public static final String WX_ACTION_INVITE = "invite";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Key names only; the nested class holds no state.
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }

}
