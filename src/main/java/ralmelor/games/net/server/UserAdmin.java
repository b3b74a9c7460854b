/*
 * Lists the user-table operations as an enum whose integer codes getEnum maps back to constants.
 */
package ralmelor.games.net.server;

/**
 * 用户表支持的功能
 * */
public enum UserAdmin {
	/** 关闭连接 */
	ADAPTER_TERMINATE, 
	/** 登录或者注册 */
	LOGIN_OR_ADD, 
	/** 修改一个用户 */
	MODIFY, 
	/** 删除一个用户 */
	DELETE, 
	/** 改密码 */
	CHANGE_PASSWD,
	/** 分页取用户列表 */
	GET_USER_TABLE_BY_PAGE,
	/** 查找用户 */
	SEARCH,
	/** 增加金钱 */
	MONEY_ADD,
	/** 增加金钱(不扣税) */
	MONEY_ADD_NO_TAX,
	/**重置金币*/
	MONEY_RESET;
	
	public static UserAdmin getEnum(int value){
		// Codes 0 to 9 follow declaration order; any other value, including negatives, falls back
		// to LOGIN_OR_ADD.
		switch(value){
		case 0:
			return ADAPTER_TERMINATE;
		case 1:
			return LOGIN_OR_ADD;
		case 2:
			return MODIFY;
		case 3:
			return DELETE;
		case 4:
			return CHANGE_PASSWD;
		case 5:
			return GET_USER_TABLE_BY_PAGE;
		case 6:
			return SEARCH;
		case 7:
			return MONEY_ADD;
		case 8:
			return MONEY_ADD_NO_TAX;
		case 9:
			return MONEY_RESET;
		}
		
		return LOGIN_OR_ADD;
	}
}
