/*
 * Holds the settings of one Go game room: hall and room numbers, clock, rule set, handicap type,
 * mode, undo permission and the four player slots. The object travels two ways, as a byte stream
 * through readMeat/writeMeat and as an Android Parcel through writeToParcel and the Parcel
 * constructor. Each pair must read fields in exactly the order the other writes them.
 * selectBlackAndWhite fills the black and white slots from two UserInfo records. getBeginFinalQiZi
 * turns the handicap type into the starting black stones.
 */
package ralmelor.games.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalderia.appqq.service.UserInfo;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import ralmelor.games.gui.goe.goeroom.qp.QiZi;

public class GoGameRule extends Root implements Parcelable {

	/**
	 * Fixed value for Java serialization of this type; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -6989408559158151812L;
	
	/** 0 koera 韩国 */
	public static final int KOERA = 0;
	/** 1 China 中国 */
	public static final int CHINA = 1;
	
	/** 0 段位 */
	public static final int GRADE_MODE = 0;
	/** 1 友谊 */
	public static final int FRIEND_MODE = 1;
	
	/** challengerSkillLevel 挑战者执黑*/
    public static final int CHALLENGER_SELECT_BLACK = 10;
    /** challengerSkillLevel 挑战者执白*/
    public static final int CHALLENGER_SELECT_WHITE = 11;
    /** challengerSkillLevel 赛制中自动选择执黑执白*/
    public static final int SERVER_RANDOM = 12;
    
    // 棋局类型
    public static final int TYPE_NORMAL = 0;
    // 九子盤
    public static final int TYPE_B9 = 9;
    // 八子盤
    public static final int TYPE_B8 = 8;
    // 七子盤
    public static final int TYPE_B7 = 7;
    // 六子盤
    public static final int TYPE_B6 = 6;
    // 五子盤
    public static final int TYPE_B5 = 5;
    // 四子盤
    public static final int TYPE_B4 = 4;
    // 三子盤
    public static final int TYPE_B3 = 3;
    // 二子盤
    public static final int TYPE_B2 = 2;
    // 一子盤
    public static final int TYPE_B1 = 1;
    
    // 按让子类型生成开局时的黑子（颜色 1，标记 7）
    public static Vector<QiZi> getBeginFinalQiZi(GoGameRule _rule){
    	// Builds a fresh vector on every call. Each TYPE_Bn for n from 2 to 9 yields exactly n
    	// stones; TYPE_NORMAL, TYPE_B1 and any other value fall through every branch and return it
    	// empty. A null _rule throws NullPointerException on the first comparison.
    	Vector<QiZi> qizis = new Vector<QiZi>();
    	// Two stones at the diagonal pair (3,3) and (15,15). Each later branch repeats these
    	// coordinates and adds more.
    	if(_rule.type == GoGameRule.TYPE_B2) {
    		QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    	} else if(_rule.type == GoGameRule.TYPE_B3) {
    		QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    		// The third stone takes the (3,15) corner; the (15,3) corner is left open until
    		// TYPE_B4.
    		QiZi q3 = new QiZi(1, 3, 15);
    		q3.flag = 7;
    		qizis.add(q3);
    	
    	} else if(_rule.type == GoGameRule.TYPE_B4) {
    		QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    		QiZi q3 = new QiZi(1, 3, 15);
    		q3.flag = 7;
    		qizis.add(q3);
    	
    		QiZi q9 = new QiZi(1, 15, 3);
    		q9.flag = 7;
    		qizis.add(q9);
		} else if(_rule.type == GoGameRule.TYPE_B5) {
			QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    		QiZi q3 = new QiZi(1, 3, 15);
    		q3.flag = 7;
    		qizis.add(q3);
    	
    		QiZi q9 = new QiZi(1, 15, 3);
    		q9.flag = 7;
    		qizis.add(q9);
    		
    		// With five stones the centre (9,9) is added to the four corners.
    		QiZi q5 = new QiZi(1, 9, 9);
    		q5.flag = 7;
    		qizis.add(q5);
		} else if(_rule.type == GoGameRule.TYPE_B6) {
			QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    		QiZi q3 = new QiZi(1, 3, 15);
    		q3.flag = 7;
    		qizis.add(q3);
    	
    		QiZi q9 = new QiZi(1, 15, 3);
    		q9.flag = 7;
    		qizis.add(q9);
    		
    		// Six stones drop the centre and use the two side points (3,9) and (15,9) instead.
    		QiZi q11 = new QiZi(1, 3, 9);
    		q11.flag = 7;
    		qizis.add(q11);
    		
    		QiZi q13 = new QiZi(1, 15, 9);
    		q13.flag = 7;
    		qizis.add(q13);
		} else if(_rule.type == GoGameRule.TYPE_B7) {
			QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    		QiZi q3 = new QiZi(1, 3, 15);
    		q3.flag = 7;
    		qizis.add(q3);
    	
    		QiZi q9 = new QiZi(1, 15, 3);
    		q9.flag = 7;
    		qizis.add(q9);
    		
    		QiZi q11 = new QiZi(1, 3, 9);
    		q11.flag = 7;
    		qizis.add(q11);
    		
    		QiZi q13 = new QiZi(1, 15, 9);
    		q13.flag = 7;
    		qizis.add(q13);
    		
    		// Seven stones restore the centre on top of the six-stone layout.
    		QiZi q5 = new QiZi(1, 9, 9);
    		q5.flag = 7;
    		qizis.add(q5);
		} else if(_rule.type == GoGameRule.TYPE_B8) {
			QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    		QiZi q3 = new QiZi(1, 3, 15);
    		q3.flag = 7;
    		qizis.add(q3);
    	
    		QiZi q9 = new QiZi(1, 15, 3);
    		q9.flag = 7;
    		qizis.add(q9);
    		
    		QiZi q11 = new QiZi(1, 3, 9);
    		q11.flag = 7;
    		qizis.add(q11);
    		
    		QiZi q13 = new QiZi(1, 15, 9);
    		q13.flag = 7;
    		qizis.add(q13);
    		
    		// Eight stones drop the centre again and add the remaining side points (9,15) and
    		// (9,3).
    		QiZi q15 = new QiZi(1, 9, 15);
    		q15.flag = 7;
    		qizis.add(q15);
        		
    		QiZi q17 = new QiZi(1, 9, 3);
    		q17.flag = 7;
    		qizis.add(q17);
		} else if(_rule.type == GoGameRule.TYPE_B9) {
			QiZi q1 = new QiZi(1, 3, 3);
    		q1.flag = 7;
    		qizis.add(q1);
    	
    		QiZi q7 = new QiZi(1, 15, 15);
    		q7.flag = 7;
    		qizis.add(q7);
    		
    		QiZi q3 = new QiZi(1, 3, 15);
    		q3.flag = 7;
    		qizis.add(q3);
    	
    		QiZi q9 = new QiZi(1, 15, 3);
    		q9.flag = 7;
    		qizis.add(q9);
    		
    		QiZi q11 = new QiZi(1, 3, 9);
    		q11.flag = 7;
    		qizis.add(q11);
    		
    		QiZi q13 = new QiZi(1, 15, 9);
    		q13.flag = 7;
    		qizis.add(q13);
    		
    		QiZi q15 = new QiZi(1, 9, 15);
    		q15.flag = 7;
    		qizis.add(q15);
        		
    		QiZi q17 = new QiZi(1, 9, 3);
    		q17.flag = 7;
    		qizis.add(q17);
    		
    		// Nine stones fill every point used above: four corners, four sides and the centre.
    		QiZi q5 = new QiZi(1, 9, 9);
    		q5.flag = 7;
    		qizis.add(q5);
		}
 
    	return qizis;
    }

	/**
	 * 	服务器中的房间编号
	 */
	public int hallNumber = -1;
	/**
	 * 服务器中的具体的房间标识 
	 */
	public int roomNumber = -1;
	
	/**
	 * 时限
	 */
	public int timeLimit_min = 0;
	/**
	 * 读秒次数
	 */
	public int timeLimit_readTime = 10;
	/**
	 * 读秒时间
	 */
	public int timeLimit_readSec = 30;
	
	/**
	 * koera 韩国 ，China 中国
	 */
	public int ruleType = 1;
	
	/**
	 * 挑战者执黑还是执白，
	 * CHALLENGER_SELECT_BLACK 10 挑战者执黑
	 * CHALLENGER_SELECT_WHITE 11 挑战者执白
	 * SERVER_RANDOM 12 赛制中自动选择执黑执白
	 */
	public int challengerSelect = 12;
	
	/**
	 * Nullable, like destUserBase. Both formats carry it behind a leading flag that is true when
	 * it is null, and selectBlackAndWhite never reads it.
	 */
	public UserBase sourceUserBase = null;
	
	public UserBase destUserBase = null;
	
	// 让子类型: 见 TYPE_NORMAL ~ TYPE_B9
	public int type = 0;
	
	// 让子后黑子的贴目数 
	public int blackTieMu = 750;
	
	// 何种模式：0 段位 ， 1 友谊 
	public int mode = 0;
	
	/** 是否可以悔棋 */
	public boolean canRegret = false;
	
	/** 黑棋 */
	public UserBase black  = null;
	/** 白棋 */
	public UserBase white = null;
	/** 不限时 */
	public Boolean isNoTime = false;
	
	// 黑子先下
	public boolean isBlackFirst()
	{
		// Only the even game (0) and the one-stone type (1) let black move first. Types 2 to 9
		// return false, because black's handicap stones are already on the board.
		if(type == 0 || type == 1)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void readMeat(TyBaseInput in) throws IOException 
	{
		// The field order and widths here must match writeMeat one for one. The trailing numbers
		// give the byte count of each field in the stream.
		this.hallNumber 	= in.readInt();  // 4
		this.roomNumber 	= in.readInt();  // 4
		this.timeLimit_min 	= in.readInt();  // 4

		// These byte-sized fields arrive through readByte, so values written outside the byte
		// range do not come back unchanged.
		this.timeLimit_readTime= in.readByte(); // 1 这是读秒的次数名字有歧义
		this.timeLimit_readSec = in.readByte(); // 1 这是读秒的秒数名字有歧义
		this.ruleType 	= in.readByte();  // 1
		this.challengerSelect 	= in.readByte();  //1 挑战者或房主选择执黑执白
		this.type = in.readByte(); // 1 让子类型
		this.blackTieMu = in.readShort(); // 2 黑子贴目
		this.mode = in.readByte(); // 1 级别 或 友谊
		this.canRegret = in.readBoolean();// 1 是否可以悔棋
		
		// The flag is true when the slot is empty, the reverse of a presence flag. A UserBase body
		// follows only when it is false.
		boolean isnull = in.readBoolean(); // 1 第一个UserBase是否为空
		if (isnull) {
			sourceUserBase = null;
		} else {
			sourceUserBase = new UserBase();
			sourceUserBase.read(in);
		}
		
		isnull = in.readBoolean(); // 1 第二个UserBase是否为空
		if (isnull) {
			destUserBase = null;
		} else {
			destUserBase = new UserBase();
			destUserBase.read(in);
		}
		
		isnull = in.readBoolean(); // 1 黑棋是否为空
		if (isnull) {
			black = null;
		} else {
			black = new UserBase();
			black.read(in);
		}
		
		isnull = in.readBoolean(); // 1 白棋是否为空
		if (isnull) {
			white = null;
		} else {
			white = new UserBase();
			white.read(in);
		}
		// isNoTime is the last field in the stream; anything appended later must go after it in
		// writeMeat too.
		isNoTime = in.readBoolean(); // 1 是否不限时
	}
	
	/**
	 * Returns the komi in hundredths of a point without reading blackTieMu. For an even game,
	 * Korean rules give 650 (6.5) and Chinese rules give 750 (7.5). Any other ruleType, and any
	 * handicap type, return 0. Example: type 0 with ruleType 1 returns 750.
	 */
	public int getTieMu()
	{
		int ret = 0;
		if(this.type == TYPE_NORMAL)
		{
			if (this.ruleType == KOERA) {
				ret =  650;
			} else if (this.ruleType == CHINA) {
				ret =  750;
			} else if(this.type >= TYPE_B1 && this.type <= TYPE_B9){
				ret = ((this.type*2)*100)/2;
			}
		}
		return ret;
	}
	
	/**
	 * 按模式与挑战者选择分配黑白双方
	 */
	public void selectBlackAndWhite(UserInfo userinfo1, UserInfo userinfo2) {
		// The existing player objects are reused and overwritten field by field; they are created
		// only when missing.
		if(black == null)
			black = new UserBase();
		if(white == null)
			white = new UserBase();
		// In grade mode, the compare2 result on the two current levels decides colours before
		// challengerSelect is looked at. A mode other than GRADE_MODE or FRIEND_MODE changes
		// nothing beyond creating the empty slots.
		if(mode == GRADE_MODE){
			// When userinfo1 compares greater, userinfo2 takes black and userinfo1 takes white.
			// The next branch is the mirror case.
			if (userinfo1.go.currentLevel.compare2(userinfo2.go.currentLevel) > 0) {
				black.userName = userinfo2.userName;
				white.userName = userinfo1.userName;
				black.level = userinfo2.go.currentLevel;
				white.level = userinfo1.go.currentLevel;
				black.nickName = userinfo2.nickName;
				white.nickName = userinfo1.nickName;
				black.userImageUrl = userinfo2.figureurl_qq_1;
				white.userImageUrl = userinfo1.figureurl_qq_1;
			} else if(userinfo1.go.currentLevel.compare2(userinfo2.go.currentLevel) < 0) {
				black.userName = userinfo1.userName;
				white.userName = userinfo2.userName;
				black.level = userinfo1.go.currentLevel;
				white.level = userinfo2.go.currentLevel;
				black.nickName = userinfo1.nickName;
				white.nickName = userinfo2.nickName;
				black.userImageUrl = userinfo1.figureurl_qq_1;
				white.userImageUrl = userinfo2.figureurl_qq_1;
			} else if (challengerSelect == SERVER_RANDOM) { // 服务器自动选择
				Random r = new Random();
				// A fair coin: true puts userinfo1 on black, false puts userinfo2 there.
				boolean bSelectBlack = r.nextBoolean();
				if (bSelectBlack) {
					black.userName = userinfo1.userName;
					white.userName = userinfo2.userName;
					black.level = userinfo1.go.currentLevel;
					white.level = userinfo2.go.currentLevel;
					black.nickName = userinfo1.nickName;
					white.nickName = userinfo2.nickName;
					black.userImageUrl = userinfo1.figureurl_qq_1;
					white.userImageUrl = userinfo2.figureurl_qq_1;
				} else {
					black.userName = userinfo2.userName;
					white.userName = userinfo1.userName;
					black.level = userinfo2.go.currentLevel;
					white.level = userinfo1.go.currentLevel;
					black.nickName = userinfo2.nickName;
					white.nickName = userinfo1.nickName;
					black.userImageUrl = userinfo2.figureurl_qq_1;
					white.userImageUrl = userinfo1.figureurl_qq_1;
				}
			} else if (challengerSelect == CHALLENGER_SELECT_BLACK) { // 挑战着执黑
				black.userName = userinfo1.userName;
				white.userName = userinfo2.userName;
				black.level = userinfo1.go.currentLevel;
				white.level = userinfo2.go.currentLevel;
				black.nickName = userinfo1.nickName;
				white.nickName = userinfo2.nickName;
				black.userImageUrl = userinfo1.figureurl_qq_1;
				white.userImageUrl = userinfo2.figureurl_qq_1;
			} else if (challengerSelect == CHALLENGER_SELECT_WHITE) { // 挑战者执白
				black.userName = userinfo2.userName;
				white.userName = userinfo1.userName;
				black.level = userinfo2.go.currentLevel;
				white.level = userinfo1.go.currentLevel;
				black.nickName = userinfo2.nickName;
				white.nickName = userinfo1.nickName;
				black.userImageUrl = userinfo2.figureurl_qq_1;
				white.userImageUrl = userinfo1.figureurl_qq_1;
			} else {
				// An unknown challengerSelect only prints the value. black and white keep whatever
				// names and levels they held before.
				System.out.println("Select selectBlackAndWhite error :" + challengerSelect);
			}
		} else if (mode == FRIEND_MODE) { // 友谊
			// Friendly games skip the level comparison and use challengerSelect directly.
			// Otherwise the branches match the tie handling in grade mode.
			if (challengerSelect == SERVER_RANDOM) { // 服务器自动选择
				Random r = new Random();
				boolean bSelectBlack = r.nextBoolean();
				if (bSelectBlack) {
					black.userName = userinfo1.userName;
					white.userName = userinfo2.userName;
					black.level = userinfo1.go.currentLevel;
					white.level = userinfo2.go.currentLevel;
					black.nickName = userinfo1.nickName;
					white.nickName = userinfo2.nickName;
					black.userImageUrl = userinfo1.figureurl_qq_1;
					white.userImageUrl = userinfo2.figureurl_qq_1;
				} else {
					black.userName = userinfo2.userName;
					white.userName = userinfo1.userName;
					black.level = userinfo2.go.currentLevel;
					white.level = userinfo1.go.currentLevel;
					black.nickName = userinfo2.nickName;
					white.nickName = userinfo1.nickName;
					black.userImageUrl = userinfo2.figureurl_qq_1;
					white.userImageUrl = userinfo1.figureurl_qq_1;
				}
			} else if (challengerSelect == CHALLENGER_SELECT_BLACK) { // 挑战着执黑
				black.userName = userinfo1.userName;
				white.userName = userinfo2.userName;
				black.level = userinfo1.go.currentLevel;
				white.level = userinfo2.go.currentLevel;
				black.nickName = userinfo1.nickName;
				white.nickName = userinfo2.nickName;
				black.userImageUrl = userinfo1.figureurl_qq_1;
				white.userImageUrl = userinfo2.figureurl_qq_1;
			} else if (challengerSelect == CHALLENGER_SELECT_WHITE) { // 挑战者执白
				black.userName = userinfo2.userName;
				white.userName = userinfo1.userName;
				black.level = userinfo2.go.currentLevel;
				white.level = userinfo1.go.currentLevel;
				black.nickName = userinfo2.nickName;
				white.nickName = userinfo1.nickName;
				black.userImageUrl = userinfo2.figureurl_qq_1;
				white.userImageUrl = userinfo1.figureurl_qq_1;
			} else {
				System.out.println("Select selectBlackAndWhite error :" + challengerSelect);
			}
		}
	}
	
	@Override
	public void writeMeat(TyBaseOutput out) throws IOException {
		// Write order is the contract readMeat depends on. blackTieMu goes out as a short, so it
		// needs to fit 16 bits.
		out.writeInt(hallNumber);  // 4
		out.writeInt(roomNumber);  // 4
		out.writeInt(timeLimit_min);  // 4
		out.writeByte(timeLimit_readTime); // 1 这是读秒的次数名字有歧义
		out.writeByte(timeLimit_readSec);  // 1 这是读秒的秒数名字有歧义
		out.writeByte(ruleType);  // 1
		out.writeByte(challengerSelect); // 1  挑战者或房主选择执黑执白
		out.writeByte(type);   // 1
		out.writeShort(blackTieMu);  // 2
		out.writeByte(mode);
		out.writeBoolean(canRegret);
		
		// A true flag marks a missing player and no body follows. This mirrors the checks in
		// readMeat.
		if (sourceUserBase == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);
			sourceUserBase.write(out);
		}
		
		if (destUserBase == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);
			destUserBase.write(out);
		}
		
		if (black == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);
			black.write(out);
		}
		
		if (white == null) {
			out.writeBoolean(true);
		} else {
			out.writeBoolean(false);
			white.write(out);
		}
		
		// isNoTime is a Boolean object unboxed here, so it must not be null when this is called.
		out.writeBoolean(isNoTime);
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcel layout, read back by the GoGameRule(Parcel) constructor in the same order. It
		// differs from writeMeat: blackTieMu and mode are ints, and booleans are bytes 1 or 0.
		out.writeInt(hallNumber);  // 4
		out.writeInt(roomNumber);  // 4
		out.writeInt(timeLimit_min);  // 4
		// The byte casts keep only the low 8 bits, so these fields survive a parcel round trip
		// only within -128 to 127.
		out.writeByte((byte)timeLimit_readTime); // 1 这是读秒的次数名字有歧义
		out.writeByte((byte)timeLimit_readSec);  // 1 这是读秒的秒数名字有歧义
		out.writeByte((byte)ruleType);  // 1
		out.writeByte((byte)challengerSelect); // 1  挑战者或房主选择执黑执白
		out.writeByte((byte)type);   // 1
		out.writeInt(blackTieMu);  // 4
		out.writeInt(mode);
		out.writeByte((byte) (canRegret ? 1 : 0));
		
		// sourceUserBase
		if (sourceUserBase == null) {
			// Players are flattened to four values: user name, nick name, image URL and level as
			// an int. Other UserBase fields are not carried through a Parcel.
			out.writeByte((byte)1);
		} else {
			out.writeByte((byte)0);
			out.writeString(sourceUserBase.userName);
			out.writeString(sourceUserBase.nickName);
			out.writeString(sourceUserBase.userImageUrl);
			out.writeInt(sourceUserBase.level.value());
		}
		
		// destUserBase
		if (destUserBase == null) {
			out.writeByte((byte)1);
		} else {
			out.writeByte((byte)0);
			out.writeString(destUserBase.userName);
			out.writeString(destUserBase.nickName);
			out.writeString(destUserBase.userImageUrl);
			out.writeInt(destUserBase.level.value());
		}
		
		// black
		if (black == null) {
			out.writeByte((byte)1);
		} else {
			out.writeByte((byte)0);
			out.writeString(black.userName);
			out.writeString(black.nickName);
			out.writeString(black.userImageUrl);
			out.writeInt(black.level.value());
		}
		
		// white
		if (white == null) {
			out.writeByte((byte)1);
		} else {
			out.writeByte((byte)0);
			out.writeString(white.userName);
			out.writeString(white.nickName);
			out.writeString(white.userImageUrl);
			out.writeInt(white.level.value());
		}
		
		// Same unboxing rule as in writeMeat: a null isNoTime fails here.
		out.writeByte((byte) (isNoTime ? 1 : 0));
	}

	// 黑: 用户名 + 级别
	public String blackNameWithLevel(Context context) {
		// An empty string stands in when no black player is assigned yet.
		if (black == null)
			return "";
		StringBuilder b = new StringBuilder();
		// The output is the user name, then the level text localised through the Context, each
		// followed by a space, so the result ends with a trailing space.
		b.append(black.userName).append(" ");
		b.append(black.level.toString(context)).append(" ");
		return b.toString();
	}

	// 白: 用户名 + 级别
	public String whiteNameWithLevel(Context context) {
		// Same layout as blackNameWithLevel, for the white slot.
		if (white == null)
			return "";
		StringBuilder b = new StringBuilder();
		b.append(white.userName).append(" ");
		b.append(white.level.toString(context)).append(" ");
		return b.toString();
	}
	
	@Override
	public GoGameRule clone() {
		// Builds a new instance instead of calling super.clone. Every primitive is copied, and
		// each non-null player is copied with its own clone, so changing the copy's players leaves
		// this object's players alone.
		GoGameRule temp = new GoGameRule();
		temp.hallNumber = hallNumber;
		temp.roomNumber = roomNumber;
		temp.timeLimit_min = timeLimit_min;
		temp.timeLimit_readTime = timeLimit_readTime;
		temp.timeLimit_readSec = timeLimit_readSec;
		temp.ruleType = ruleType;
		temp.challengerSelect = challengerSelect;
		temp.type = type;
		temp.blackTieMu = blackTieMu;
		temp.mode = mode;
		temp.canRegret = canRegret;
		if (sourceUserBase == null) {
			temp.sourceUserBase = null;
		} else {
			temp.sourceUserBase = sourceUserBase.clone();
		}
		if (destUserBase == null) {
			temp.destUserBase = null;
		} else {
			temp.destUserBase = destUserBase.clone();
		}
		if (black == null) {
			temp.black = null;
		} else {
			temp.black = black.clone();
		}
		if (white == null) {
			temp.white = null;
		} else {
			temp.white = white.clone();
		}
		
		temp.isNoTime = isNoTime;
		return temp;
	}
	/**
	 * Android needs this static field to rebuild instances from a Parcel; it hands the work to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<GoGameRule> CREATOR = new Parcelable.Creator<GoGameRule>() {
		public GoGameRule createFromParcel(Parcel in) {
			return new GoGameRule(in);
		}
		// Returns an array of nulls of the requested size, as Parcelable requires.
		public GoGameRule[] newArray(int size) {
			return new GoGameRule[size];
		}
	};
	
	/**
	 * Gives a rule with every field at its declared default: Chinese rules, even game, grade mode,
	 * server-random colours, 10 read-time periods of 30 seconds.
	 */
	public GoGameRule() {
		super();
	}

	public GoGameRule(Parcel in) {
		super();
		// Reads in exactly writeToParcel order. The cast bytes are sign-extended back to int, so
		// 10 and 30 come back as 10 and 30.
		hallNumber = in.readInt();  // 4
		roomNumber = in.readInt();  // 4
		timeLimit_min = in.readInt(); // 4
		timeLimit_readTime = (int) in.readByte(); // 1 这是读秒的次数名字有歧义
		timeLimit_readSec = (int) in.readByte(); // 1 这是读秒的秒数名字有歧义
		ruleType = (int) in.readByte(); // 1
		challengerSelect = (int) in.readByte(); // 挑战者或房主选择执黑执白
		type = (int) in.readByte(); // 1
		blackTieMu = in.readInt(); // 4
		mode = in.readInt();
		canRegret = (in.readByte() == 1);
		// A byte of 1 means the slot was null when written. Any other value makes the four player
		// values that follow get read.
		byte isnull = in.readByte(); // 1 第一个UserBase是否为空
		if (isnull == 1) {
			sourceUserBase = null;
		} else {
			sourceUserBase = new UserBase();
			sourceUserBase.userName = in.readString();
			sourceUserBase.nickName = in.readString();
			sourceUserBase.userImageUrl = in.readString();
			sourceUserBase.level.setValue(in.readInt());
		}
		isnull = in.readByte(); // 1 第二个UserBase是否为空
		if (isnull == 1) {
			destUserBase = null;
		} else {
			destUserBase = new UserBase();
			destUserBase.userName = in.readString();
			destUserBase.nickName = in.readString();
			destUserBase.userImageUrl = in.readString();
			destUserBase.level.setValue(in.readInt());
		}
		isnull = in.readByte(); // 1 黑棋是否为空
		if (isnull == 1) {
			black = null;
		} else {
			black = new UserBase();
			black.userName = in.readString();
			black.nickName = in.readString();
			black.userImageUrl = in.readString();
			black.level.setValue(in.readInt());
		}
		isnull = in.readByte(); // 1 白棋是否为空
		if (isnull == 1) {
			white = null;
		} else {
			white = new UserBase();
			white.userName = in.readString();
			white.nickName = in.readString();
			white.userImageUrl = in.readString();
			white.level.setValue(in.readInt());
		}
		// Only the byte 1 counts as true; writeToParcel writes nothing but 1 or 0 here.
		isNoTime = (in.readByte() == 1);
	}



	@Override
	public int describeContents() {
		// No file descriptors are written into the Parcel, so no content flags are reported.
		return 0;
	}
}
