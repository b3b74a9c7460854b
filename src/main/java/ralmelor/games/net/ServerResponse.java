/*
 * Decodes one server reply from a TyBaseInput. It reads a game-type byte and a type byte, branches
 * on the type to fill only the fields that reply carries, and then expects an end byte of 99.
 * readResponse returns this object on success and null on a wrong end byte or any exception, so
 * callers must check for null and read only the fields that belong to the type they received. Hall
 * data in login and hall replies is read by hallSelect, and processReport is the progress display
 * that the two methods share.
 */
package ralmelor.games.net;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.example.utils.ZXB;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ralmelor.games.base.GoBbsData;
import ralmelor.games.base.GoBbsQuestion;
import ralmelor.games.base.GoRoom;
import ralmelor.games.base.GoRoomInfos;
import ralmelor.games.base.PublicSetting;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.base.commonbbs.CommonBbsResultData;
import ralmelor.games.gui.goe.editor.maptree.QiPu;
import ralmelor.games.gui.goe.goGamblingInfo.UsernameAndMoney;
import ralmelor.games.net.server.Hall;
import ralmelor.games.net.server.House;
import ralmelor.games.net.update.ProcessReport;

/**
 * <p>Title: ServerResponse.java</p>
 * 
 * <p>Description: 从服务器得到的回复数据结构</p>
 */
public class ServerResponse
{
	private static final String TAG = "ServerResponse";
	/**
	 * A true constant, so every log call guarded by it runs.
	 */
	private static final boolean _DEBUGE = true;
	
	/**登录登出者的时间*/
	public long loginOutTime = 0;

	/**游戏类型*/
	public byte gameType = 1;
	/**响应包类型*/
	public byte type = 125;
	
	/**用户信息修改结果*/
	public UserInfo changeInfo;
	/**
	 * Temporary-info half of a type 121 change reply, read right after changeInfo.
	 */
	public UserTmpInfo changeTmpInfo;
	/**通用设置信息，登录时由服务器发回*/
	public PublicSetting publicSetting;
	
	/**客户端窗口标题*/
	public String clientTitle = "";
	/**客户端欢迎信息*/
	public String clientWelcomeMsg = "";
	
	/**自己的用户信息*/
	public UserInfo myInfo;
	/**自己的临时信息*/
	public UserTmpInfo myTmpInfo;
	
	/**创建或进入的房间信息*/
	public GoRoom createdRoom = null;
	/**关房消息中的房间号*/ 
	public int endRoomNumber = -1;
	
	//***************************************大厅信息域********************************************
	/**大厅通知消息*/
	public ServerMessage serverMessage = null;
	/**进入大厅通知中的进入人名*/
	public String goInUser = "";
	/**大厅号*/
	public int hallNumber = -1;
	/**进入大厅通知中的进入房间号*/
	public int goInRoomNumber = -1;
	/**退出大厅通知中的退出人名*/
	public String goOutUser = "";
	/**退出大厅通知中的退出房间号*/
	public int goOutRoomNumber = -1;
	
	//***********************************用户登录通知信息******************************************
	/**别人登录信息*/
	public UserInfo oneUserLoginInfo;
	/**
	 * Temporary-info half of a type 17 login notice.
	 */
	public UserTmpInfo oneUserLoginTmpInfo;
	/**退出登录者名字*/
	public String logoutUserName;
	/**断线用户名*/
	public String breakLineUserName;
	/**断线超时用户名*/
	public String breakLineTimeOutUserName;	
	/**
	 * Set only by type 70 replies, whose body GoServerResponse decodes.
	 */
	public GoServerResponse goResponse;
	
	//***********************************管理员信息区域*****************************************
	/**从库里得到的全部用户表信息*/
	public Vector<UserInfo> adminUserTable;
	/**从库里得到的某个用户信息*/
	public UserInfo adminOneUserCreate;
	/**是否找到被查找的用户*/
	public boolean isBeSearchedUserFind = false;
	/**查找到的用户在不在线*/
	public boolean isBeSearchedUserOnLine = false;
	/**查找到的用户的基本信息*/
	public UserInfo searchUserResult = null;
	/**查找到用户的房间信息*/
	public GoRoomInfos searchUserResultRoom = null;
	/**发出查找请求的房间号*/
	public int searchUserResultSourceRoomNumber = -1;
	/**被查找的人名*/
	public String beSearchedUser = "";
	/**用户表分页数据*/
	public Vector<UserInfo> userTablePage;
	/**用户表页号*/
	public int pageNumberOfUserTable;
	/**用户全部信息表*/
	public Vector<UserAllInfo> userAllInfos;
	
	/**用户名及余额表*/
	public Vector<UsernameAndMoney> usernameAndMoneys;
	
	//***********************************请求音视频或语音转发用信息量****************************
	/**音视频请求方来源人名*/
	public String audioTalkRtsRequestSrcUser ="";
	/**音视频请求方来源端IP*/
	public String audioTalkRtsRequestSrcUserIp = "";
	/**请求方来源端请求方P2P所用端口*/
	public short audioTalkRtsRequestSrcUserP2pPort = 0;
	
	/**音视频请求方来源人名*/
	public String audioTalkCtsRequestSrcUser = "";
	/**音视频被请求方来源端IP*/
	public String audioTalkCtsRequestSrcUserIp = "";
	/**请求方来源端请求方P2P所用端口*/
	public short audioTalkCtsRequestSrcUserP2pPort = 0;
	/**与对方沟通通知结果*/
	public byte audioTalkCtsUserResult = 0;
	/**对方结果的音、视频格式*/
	public byte audioTalkCtsFormatResult = 0;
	
	/**音视频返回对方人名*/
	public String audioTalkRrtsSrcUser = "";
	/**音视频请求方来源端IP*/
	public String audioTalkRrtsSrcUserIp = "";
	/**请求方来源端请求方P2P所用端口*/
	public short audioTalkRrtsRequestSrcUserP2pPort = 0;
	/**选择的音视频格式*/
	public byte audioTalkRrtsFormatResult = 0;
	
	/**当前进入的大厅信息*/
	public Hall hall;
	/**大厅编号表*/
	public List<Integer> hallIDList;
	/**各大厅在线人数表*/
	public List<Integer> hallUserCountList;
	/**大厅信息响应*/
	public HallServerResponse hallSmallResponse;
	/**当前进入的房间号*/
	public int roomNumber = -1;
	/**座位号*/
	public int roomSeatNumber = -1;
	/**用户名*/
	public String userName = "";
	/**大厅在线人数*/
	public int userCount = 0;
	
	/**退出大厅的状态*/
	public int hallExitStatus = 1;
	
	/**房间信息表*/
	public Vector<GoRoom> rooms;
	/**服务器控制命令*/
	public String serverManagerCommand;
	/**服务器控制命令结果*/
	public String serverManagerCommandResult;
	
	/**当前进入的房间信息*/
	public House house;	
	
	//******************************************房间里内容信息********************************************
	/**公告发表人名*/
	public String publishRefAuthor;
	/**公告在服务器上的编号*/
	public int publishRefNumber;
	/**公告所在房间号*/
	public int publishStudyRefRoomNumber;
	/**公告所在母局的编号*/
	public int publishStudyRefMotherNumber;
	/**公告在母局里的位置*/
	public int publishStudyRefMotherPosition;
	/**公告的棋谱*/
	public QiPu publishStudyRef = null;
	
	/**删除的公告在服务器的编号*/
	public int delPublishStudyRefNumber;
	/**删除的公告所在房间号*/
	public int delPublishStudyRefRoomNumber;
	/**删除公告的操作人名*/
	public String delPublishRefCommander;
 	/**退出研究室的房间号*/
	public int exitStudyRoomNumber;
	/**退出研究室的用户名*/
	public String exitStudyUserName;
 	
 	/**论坛传送上来的列表*/
 	public GoBbsData   goBbsDataResponse;
 	
 	/**通用的论坛数据包*/
 	public CommonBbsResultData  commonBbsDataResponse;
 	
	/**一个问题的回复列表*/
 	public GoBbsQuestion    goBbsQuestionResponse;
 	
 	/**下面是一些控制标识值*/
 	public static final byte AUDIO_TALK_CTS_RESULT_USER_ACCEPT = 1;
 	public static final byte AUDIO_TALK_CTS_RESULT_USER_DENY = 2;
 	public static final byte  AUDIO_TALK_CTS_RESULT_FORMAT_NO_SUPPORT = 3;
 	public static final byte  AUDIO_TALK_CTS_RESULT_FORMAT_SUPPORT = 4;
 	/**
 	 * The RRTS codes reuse the values 3 and 4 of the CTS format codes, so their meaning depends on
 	 * which field they are compared with.
 	 */
 	public static final byte  AUDIO_TALK_RRTS_RESULT_FORMAT_NO_SUPPORT = 3;
 	public static final byte  AUDIO_TALK_RRTS_RESULT_FORMAT_SUPPORT = 4;
 	
 	
	/**响应包结束标志*/
 	private static final byte END_FLAG = 99;
 	
 	/**
 	 * Progress display shared by readResponse and hallSelect while a login or hall reply is read;
 	 * null when none is shown.
 	 */
 	private ProcessReport processReport;
	
	
	/**不支持写出响应,返回false
	 * */
	public boolean writeResponse(TyBaseOutput out)
	{
		return false;
	}
	
	/**从输入流读出响应数据,并存入本对象
	 * @return 读取成功返回本对象,否则返回null
	 * */
	public ServerResponse readResponse(TyBaseInput in)
	{
		// A null stream gives null without changing any field.
		if(in == null)
			return null;
		// Stays null unless the end marker checks out, so every failure path returns null.
		ServerResponse response = null;
		try{
			
			/**本次数据包所属的游戏类型*/
			this.gameType = in.readByte();
			// Picks the branch below; it is a signed byte, so codes above 127 appear as negatives
			// such as -127 and -126.
			this.type = in.readByte();
			// Type 2 is the login result. Both paths read the same layout; only the non-LOGINING
			// path clips the go data.
			if(this.type == 2)
			{
				//登录成功
				if(ZXB.getInstance().running_state == ZXB.RUNNING_MODE.LOGINING)
				{
					// The login path reports progress at 10, 20, 30, 40 and 100, and hall rooms
					// report through this same object inside hallSelect.
					this.processReport =ZXB.getInstance().new IProcessReportA();
					this.processReport.displayIt();
					this.processReport.setCaption(ZXB.getInstance().getString(
							R.string.login_process_caption
							));
				
					this.publicSetting = new PublicSetting();
					// Reads must follow the server's order exactly: settings, title, welcome text,
					// own user head and relations, temporary info, house head, then hall data.
					this.publicSetting.read(in);
					this.processReport.reportCurrent(10);
					
					this.clientTitle = in.readUTF();
					this.clientWelcomeMsg = in.readUTF();
					this.processReport.reportCurrent(20);
					
					this.myInfo =new UserInfo();
					this.myInfo.readHead(in);
					myInfo.readRelationShip(in);
					this.myTmpInfo = new UserTmpInfo();
					this.myTmpInfo.read(in);
					this.processReport.reportCurrent(30);
					
					this.house = new House();
					this.house.readHead(in);
					this.processReport.reportCurrent(40);
					// The hall is built from the house and set as its current hall before
					// hallSelect fills it.
					Hall hall = new Hall(this.house);
					this.house.curHall = hall;
					
					// Passing false keeps hallSelect from opening a second display; readRooms
					// still receives the login display through processReport.
					this.hallSelect(hall, in,false);
					
					this.processReport.reportCurrent(100);
					if(_DEBUGE) ZXB.LogMy(true,TAG,"readResponse 登录读取完毕!");
					this.processReport.closeDisplay();
					this.processReport =null;
				}
				else
				{
					this.publicSetting = new PublicSetting();
					this.publicSetting.read(in);
					
					this.clientTitle = in.readUTF();
					this.clientWelcomeMsg = in.readUTF();
					
					this.myInfo =new UserInfo();
					this.myInfo.readHead(in);
					myInfo.readRelationShip(in);
					// Only this path clips the user's go data; the logging-in path above leaves it
					// as read.
					this.myInfo.go.clientSideClip(); //客户端侧裁剪
						
					this.myTmpInfo = new UserTmpInfo();
					this.myTmpInfo.read(in);
					this.house = new House();
					this.house.readHead(in);
					
					Hall hall = new Hall(this.house);
					this.house.curHall = hall;
					
					this.hallSelect(hall, in,false);
					
				}
			}
			else if(this.type == 17)
			{
				//别人登录
				this.oneUserLoginInfo =new UserInfo();
				this.oneUserLoginInfo.readHead(in);
				
				//客户端侧裁剪
				this.oneUserLoginInfo.go.clientSideClip();
				
				this.oneUserLoginTmpInfo = new UserTmpInfo();
				this.oneUserLoginTmpInfo.read(in);
			}
			else if(this.type == 18)
			{
				this.logoutUserName = in.readUTF();
				this.loginOutTime = in.readLong();
			}
			else if(this.type == 19)
			{
				this.breakLineUserName = in.readUTF();
				// Types 18 and 19 both set loginOutTime, so the type tells which of the two name
				// fields holds the name.
				this.loginOutTime = in.readLong();
			}
			else if(this.type == 20)
			{
				this.breakLineTimeOutUserName = in.readUTF();
				
			}
			else if(this.type == 30)
			{
				// Types 30, 32 and 33 share this layout and all fill createdRoom; only the type
				// tells them apart.
				this.createdRoom =new GoRoom();
				this.createdRoom.readHead(in);
			}
			else if(this.type == 31)
			{
				this.hallNumber = in.readInt();
				this.endRoomNumber = in.readInt();
			}
			else if(this.type == 32)
			{
				this.createdRoom =new GoRoom();
				this.createdRoom.readHead(in);
			}
			else if(this.type == 33)
			{
				this.createdRoom =new GoRoom();
				this.createdRoom.readHead(in);
			}
			else if(this.type == 52)
			{
				// This flag decides the layout: when found, an online flag, user record, room
				// info, hall and source room follow; when not found, the searched name, hall and
				// source room follow.
				this.isBeSearchedUserFind = in.readBoolean();
				if(this.isBeSearchedUserFind)
				{
					//找到了用户
					this.isBeSearchedUserOnLine = in.readBoolean();
					this.searchUserResult = new UserInfo();
					this.searchUserResult.read(in);
					this.searchUserResultRoom = new GoRoomInfos();
					this.searchUserResultRoom.read(in);
					this.hallNumber	=in.readInt();
					this.searchUserResultSourceRoomNumber = in.readInt();
				}
				else
				{
					//未找到用户
					this.beSearchedUser	= in.readUTF();
					this.hallNumber = in.readInt();					
					this.searchUserResultSourceRoomNumber = in.readInt();
				}
			}			
			else if(this.type == 40)
			{
				this.serverMessage = new ServerMessage();
				this.serverMessage.read(in);
			}
			else if(this.type == 50)
			{
				// Types 50 and 53 share this enter layout of name, hall and room, and type 51 uses
				// the same shape for leaving.
				this.goInUser = in.readUTF();
				this.hallNumber = in.readInt();
				this.goInRoomNumber = in.readInt();
			}
			else if(this.type == 51)
			{
				this.goOutUser = in.readUTF();
				this.hallNumber = in.readInt();
				this.goOutRoomNumber = in.readInt();
			}
			else if(this.type == 53)
			{
				this.goInUser = in.readUTF();
				this.hallNumber = in.readInt();
				this.goInRoomNumber = in.readInt();
			}
			else if(this.type == 55)
			{
				this.hallNumber = in.readInt();
				this.userCount = in.readInt();
			}
			else if(this.type == 60)
			{
				// A count comes before the records; a count of zero or less gives an empty table.
				int maxNumber = in.readInt();
				this.adminUserTable = new Vector<UserInfo>();
				for(int i=0;i<maxNumber;++i)
				{
					UserInfo userInfo =  new UserInfo();
					// Uses readForUserTable, while the paged table of type 62 uses the full read,
					// so the two record formats differ.
					userInfo.readForUserTable(in);
					this.adminUserTable.add(userInfo);
				}
			}
			else if(this.type == 61)
			{
				this.adminOneUserCreate =  new UserInfo();
				this.adminOneUserCreate.readForUserTable(in);
			}
			else if(this.type == 62)
			{
				int maxNumber = in.readInt();
				this.userTablePage = new Vector<UserInfo>();
				for(int i=0;i<maxNumber;++i)
				{
					UserInfo userInfo =  new UserInfo();
					userInfo.read(in);
					this.userTablePage.add(userInfo);
				}
				// The page number comes after all the records.
				this.pageNumberOfUserTable = in.readInt();
			}
			else if(this.type == 70) 
			{
				this.goResponse = new GoServerResponse();
				// GoServerResponse reads the rest of the body; the end marker is still checked
				// here afterwards.
				this.goResponse.readResponse(in);
			}
			else if(this.type == 121)
			{
				this.changeInfo =new UserInfo();
				this.changeInfo.readHead(in);
				this.changeTmpInfo = new UserTmpInfo();
				this.changeTmpInfo.read(in);
			}
			else if(this.type == 79)
			{
				goBbsDataResponse = new GoBbsData();
				this.goBbsDataResponse.read(in);
			}
			else if(this.type == 82)
			{
				 this.goBbsQuestionResponse = new  GoBbsQuestion();
				 this.goBbsQuestionResponse.read(in);
			}
			else if(this.type == 80)
			{
				 this.commonBbsDataResponse = new  CommonBbsResultData();
				 this.commonBbsDataResponse.read(in);
			}
			else if(this.type == 90)
			{
				// Types 90 and 92 share this layout of hall, room, seat and name.
				this.hallNumber= in.readInt();
				this.roomNumber= in.readInt();
				this.roomSeatNumber = in.readInt();
				this.userName= in.readUTF();
			}
			else if(this.type == 91)
			{
				this.hall = new Hall();
				// Only this branch passes true, so type 91 reads the whole hall with its own
				// progress display, while type 93 reads through readMeatNet with no display.
				this.hallSelect(this.hall,in,true);
			}
			else if(this.type == 92)
			{
				this.hallNumber= in.readInt();
				this.roomNumber= in.readInt();
				this.roomSeatNumber = in.readInt();
				this.userName= in.readUTF();
			}
			else if(this.type == 93)
			{
				this.hall = new Hall();
				this.hall.readMeatNet(in);
			}
			else if(this.type == 94)
			{
				int count = in.readInt();
				// Each entry is an id followed by its user count, and the two lists stay
				// index-aligned, e.g. a count of 2 reads id1, count1, id2, count2.
				this.hallIDList = new ArrayList<Integer>() ;
				this.hallUserCountList = new ArrayList<Integer>() ;
				for(int i=0;i<count;++i)
				{
					this.hallIDList.add(in.readInt());
					this.hallUserCountList.add(in.readInt());
				}
			}
			else if(this.type == 95)
			{
				this.hallSmallResponse = new HallServerResponse();
				this.hallSmallResponse.readResponse(in);
			}
			else if(this.type == 100)
			{
				this.exitStudyRoomNumber = in.readInt();
				this.exitStudyUserName = in.readUTF();				
			}
			else if(this.type == 101)
			{
				this.publishStudyRefRoomNumber = in.readInt();
				this.publishStudyRefMotherNumber = in.readInt();
				this.publishStudyRefMotherPosition = in.readInt();
				this.publishStudyRef = new QiPu();
				this.publishStudyRef.read(in);
				this.publishRefAuthor = in.readUTF();
				this.publishRefNumber = in.readInt();
			}
			else if(this.type == 102)
			{					
				this.delPublishStudyRefRoomNumber= in.readInt();
				this.delPublishStudyRefNumber = in.readInt();
				this.delPublishRefCommander = in.readUTF();
			}
			else if(this.type == 120)
			{					
				this.hallNumber = in.readInt();
				this.usernameAndMoneys = new Vector<UsernameAndMoney>();
				// Here the hall number comes before the count.
				int number = in.readInt();
				for(int i=0;i<number;++i)
				{
					UsernameAndMoney username = new UsernameAndMoney();
					username.read(in);
					this.usernameAndMoneys.add(username);
				}
			}
			else if(this.type == 123)
			{	
				this.serverManagerCommand = in.readUTF();
				this.serverManagerCommandResult = in.readUTF();
			}
			else if(this.type == -127)
			{
				// Type -127 (129 unsigned) refreshes the user's own info with a full read, not the
				// readHead used at login.
				this.myInfo = new UserInfo();
				this.myInfo.read(in);
				this.myTmpInfo = new UserTmpInfo();
				this.myTmpInfo.read(in);
			}
			else if(this.type == -126)
			{
				this.hallNumber = in.readInt();
				// Replaces the default exit status of 1 with the server's value.
				this.hallExitStatus = in.readInt();
			}
			else
			{
				/**其它类型没有附加数据*/
				
			}
			//控制正确性，最后应该读取结束符号
			if(in.readByte() != END_FLAG)
			{
				// A wrong end byte means the body was not read in step with the server's layout;
				// any open display is closed and null is returned.
				System.out.println("ServerResponse read error"+this.type);
				if(this.processReport != null)
				{
					this.processReport.closeDisplay();
					this.processReport = null;
				}
				return null;				
			}
			response = this;
		}catch(java.io.IOException e){
			if(this.processReport != null)
			{
				this.processReport.closeDisplay();
				if(_DEBUGE) ZXB.LogMy(true,TAG,"readResponse 登录错误读取!");
				this.processReport = null;
			}
			// Every IOException, a closed socket included, pauses 100 ms before returning, since
			// sleepSec(1) sleeps one tenth of a second.
			this.sleepSec(1);
			/*连接被关掉时不记录日志*/
			if(e instanceof SocketException)
			{
				// Socket errors return without logging.
				return null;
			}
			if(_DEBUGE)
				ZXB.LogMy(true,TAG,"readResponse 底层读取服务器信息错误!"+e.toString());
			return null;
		}
		catch(Exception e)
		{
			// Other failures, such as runtime errors from a sub-reader, also end in null.
			System.out.println("readResponse error "+e.toString());
			if(this.processReport != null)
			{
				this.processReport.closeDisplay();
				this.processReport = null;
			}
			return null;
		}
		return response;
	}
	
	/**休眠:0为1秒,否则为value*100毫秒*/
	private void sleepSec(int value )
	{
		// A negative value does not sleep, 0 sleeps 1000 ms and n sleeps n*100 ms, e.g. 5 gives
		// 500 ms, so 10 and 0 pause equally; an interrupt is caught and ignored.
		if(value >= 0)
		{
			if(value == 0)
			{
				try{
					Thread.sleep(1000);
				}catch(InterruptedException e){}
			}
			else
			{
				try{
					Thread.sleep(value*100);
				}catch(InterruptedException e){}
		    }
		}
	}	
	/**读取大厅信息,yes为true时显示进度条*/
	private void hallSelect(Hall hall,TyBaseInput in,boolean yes)
	{
		try{
			if(yes)
			{
				// Called with true only from the type 91 branch; login passes false and keeps its
				// own display.
				this.processReport =ZXB.getInstance().new IProcessReportA();
				this.processReport.displayIt();
				this.processReport.setCaption(ZXB.getInstance().getString(
						R.string.login_process_caption
						));
				
				this.processReport.setTotal(100);
			}
			// The title head comes first, and its hall number then picks the layout below.
			hall.readTitileHead(in);
			if(yes)
			{
				this.processReport.reportCurrent(10);
			}
			// Halls numbered 1000 and up send an extra user-base block after the user infos: hall
			// 999 skips it, hall 1000 reads it.
			if(hall.getHallNumber() < 1000)
			{
				hall.readUserInfos(in);
			}
			else
			{	
				hall.readUserInfos(in);
				hall.readHallUserBase(in);			
			}
			
			if(yes)
			{
				this.processReport.reportCurrent(60);
			}
			
			// processReport is null here unless a display is open, from either the login path or a
			// true yes.
			hall.readRooms(in,this.processReport);
			
			if(yes)
			{
				this.processReport.reportCurrent(90);
			}
			
			hall.readHallController(in);
			if(yes)
			{
				this.processReport.reportCurrent(100);
				this.processReport.closeDisplay();
				this.processReport =null;
			}
		}catch(IOException e){
			// The error is only printed, and readResponse then goes on to its end-marker check.
			e.printStackTrace();
		}
	}
}
