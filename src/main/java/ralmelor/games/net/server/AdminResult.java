/*
 * Admin operation outcomes, with getEnum turning integer codes 1 to 7 into constants in
 * declaration order.
 */
package ralmelor.games.net.server;

public enum AdminResult
{

	ADD_USER_SUCCEED,
	LOGIN_SUCCEED,
	PASSWD_WRONG,
	ADD_USER_FAIL_TOO_MANY_USER,
	SEARCH_USER_SUCCEED,
	SEARCH_USER_NO_FIND,
	GET_USER_TABLE_BY_PAGE_SUCCEED;

	public static AdminResult getEnum(int n)
	{
		switch (n)
		{
			case 1:
				return ADD_USER_SUCCEED;
			case 2:
				return LOGIN_SUCCEED;
			case 3:
				return PASSWD_WRONG;
			case 4:
				return ADD_USER_FAIL_TOO_MANY_USER;
			case 5:
				return SEARCH_USER_SUCCEED;
			case 6:
				return SEARCH_USER_NO_FIND;
			case 7:
				return GET_USER_TABLE_BY_PAGE_SUCCEED;

		}

		// Any code outside 1 to 7, such as 0 or 8, falls through to ADD_USER_SUCCEED.
		return ADD_USER_SUCCEED;

	}
}
