/*
 * Shows a recorded Go game in its own activity. onCreate reads the viewer's "UserInfo" extra,
 * inflates the play layout and finds the board, and a caller later hands in a record that goes to
 * the replay control. Name and title lookups fail on a null info if onCreate has not run or the
 * extra is missing.
 */
package ralmelor.games.gui.goe.goeroom;

import android.app.Activity;
import android.os.Bundle;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.example.utils.ZXB;

import java.util.Vector;

import ralmelor.games.base.GoGameIndex;
import ralmelor.games.base.GoGameRecord;
import ralmelor.games.gui.goe.goeroom.qp.Cvs2QiPanC;
import ralmelor.games.gui.goe.table.GoGameRecordIndexTable;

public class GoeSeeGameRecordPane extends Activity
{
	Cvs2QiPanC board;
	SeeGameRecordControl control = new SeeGameRecordControl(this);
	SeeGameRecordClock clock;

	GoGameRecordIndexTable recordList;
	GoGameRecord record;
	UserInfo info;

	public String getMyName()
	{
		return info.userName;
	}

	public String getMyTitle()
	{
		return info.nameWithGoLevel(ZXB.getInstance().mContext);
	}
	
	public void myClose(){}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		info = getIntent().getParcelableExtra("UserInfo");
		setContentView(R.layout.go_play_activity);
		// The cast depends on the layout's cvsQiPanC1 view being a Cvs2QiPanC, and it must follow
		// setContentView.
		board = (Cvs2QiPanC) findViewById(R.id.cvsQiPanC1);
		board.setZOrderOnTop(true); 
		recordList = new GoGameRecordIndexTable();
	}

	Vector<GoGameIndex> index;
	public void addIndex(Vector<GoGameIndex> _index, int selectRecord)
	{
		index = _index;
	}

	public void setGoGameRecord(GoGameRecord _record)
	{
		record = _record;
		control.setRecord(record);
	}
	
    public void enterAnalysisMode(){}
    public void quitAnalysisMode(){board.quitAnalysisMode();}

} // end class
