/*
 * Keeps a process-wide registry that maps upper-cased keywords to boundary items built from the
 * static table arrStrBoundarys, and answers lookups and validity checks by keyword. getInstance
 * runs init on first use; init turns each table row into the item named by the row's last column
 * and registers it through put. Because put and the lookups both upper-case the key, keyword
 * matching ignores case. Rows that fail to parse are skipped, so their keyword makes get return
 * null and checkValue return false.
 */
package zenvedex.boundaryValue;

import java.util.HashMap;

/**
 * 边界值管理类
 * 
 *         管理所有有效项的边界值,从一个二维的字符串数组中获取
 */
public class BoundaryManager {

	private boolean isInit = false;

	private BoundaryManager() {

	}

	private static BoundaryManager instance = new BoundaryManager();

	public static BoundaryManager getInstance() {
		// The first call builds the registry; later calls return the same instance without
		// rebuilding.
		if (!instance.isInit) {
			instance.init();
		}

		return instance;
	}

	/**
	 * Each row is: keyword, minimum, maximum, default, the can-be-null or can-be-zero flag as
	 * "true"/"false", and the type code as a string. Interval rows bound "days-HH:mm:ss" values,
	 * date rows bound "yyyy-MM-dd HH:mm:ss" values, and an empty default gives a date item no
	 * default.
	 */
	public static String arrStrBoundarys[][] = {
			// 失效时间
			{ "DB_FBKTV", "0-00:00:00", "24854-23:59:59", "", "true",
					String.valueOf(BoundaryItem.ITEM_TYPE_ITERVAL) },
			// 数据文件备份周期
			{ "DB_DBKTV", "0-00:00:00", "24854-23:59:59", "", "true",
					String.valueOf(BoundaryItem.ITEM_TYPE_ITERVAL) },
			// 统计时长
			{ "DB_STSTV", "0-00:00:00", "24854-23:59:59", "", "true",
					String.valueOf(BoundaryItem.ITEM_TYPE_ITERVAL) },
			// 备份间隔
			{ "DB_BKITV", "0-00:00:00", "24854-23:59:59", "", "true",
					String.valueOf(BoundaryItem.ITEM_TYPE_ITERVAL) },
			// 索引周期
			{ "DB_IDXTV", "0-00:00:00", "24854-23:59:59", "", "true",
					String.valueOf(BoundaryItem.ITEM_TYPE_ITERVAL) },
			// 失效起始时间
			{ "DB_FBKTM", "1970-01-01 00:00:00", "2037-12-31 23:59:59", "",
					"true", String.valueOf(BoundaryItem.ITEM_TYPE_DATE) },
			// 备份起始时间
			{ "DB_BKTIM", "1970-01-01 00:00:00", "2037-12-31 23:59:59", "",
					"true", String.valueOf(BoundaryItem.ITEM_TYPE_DATE) },
			// 统计起始时间
			{ "DB_STSTM", "1970-01-01 00:00:00", "2037-12-31 23:59:59", "",
					"true", String.valueOf(BoundaryItem.ITEM_TYPE_DATE) },
			// 索引起始时间
			{ "DB_IDXTM", "1970-01-01 00:00:00", "2037-12-31 23:59:59", "",
					"true", String.valueOf(BoundaryItem.ITEM_TYPE_DATE) },
			// 启用时间
			{ "BKRTIM", "1970-01-01 00:00:00", "2037-12-31 23:59:59", "",
					"true", String.valueOf(BoundaryItem.ITEM_TYPE_DATE) },
			{ "FILEPATH_LENGTH", "0", "255", "0", "true",
					String.valueOf(BoundaryItem.ITEM_TYPE_LENGTH) } };

	/**
	 * Static, so calling init again only overwrites the entries under the same keys.
	 */
	private static HashMap boundarys = new HashMap();

	/**
	 * 取得某一项的边界值描述
	 * 
	 * @param keyWord
	 * @return
	 */
	public BoundaryItem get(String keyWord) {
		BoundaryItem item = null;
		if (keyWord != null && keyWord.trim().length() != 0) {
			try {
				// Upper-casing mirrors put, so "filepath_length" finds the FILEPATH_LENGTH entry.
				keyWord = keyWord.toUpperCase();
				item = (BoundaryItem) boundarys.get(keyWord);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	/**
	 * 检查某一项的输出值是否有效
	 * 
	 * @param keyWord
	 * @param value
	 * @return 有效返回true，无效返回false
	 */
	public boolean checkValue(String keyWord, Object value) {
		boolean x_ret = false;
		if (keyWord != null && keyWord.trim().length() != 0) {
			keyWord = keyWord.toUpperCase();
			BoundaryItem item = (BoundaryItem) boundarys.get(keyWord);
			if (item != null) {
				// The item decides validity; a value of the wrong Java type for that item returns
				// false from its own check.
				x_ret = item.checkValue(value);
			}
		}

		return x_ret;
	}

	/**
	 * 向边界项管理类中注册某一项
	 * 
	 * @param keyWord
	 * @param item
	 * @return 成功返回true,否则返回false
	 */
	private boolean put(String keyWord, BoundaryItem item) {
		boolean x_ret = false;

		if (keyWord != null && keyWord.trim().length() != 0 && item != null) {
			try {
				keyWord = keyWord.toUpperCase();
				boundarys.put(keyWord, item);
				x_ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return x_ret;
	}

	/**
	 * 初始化
	 */
	public void init() {
		if (arrStrBoundarys != null && arrStrBoundarys.length != 0) {
			for (int i = 0; i < arrStrBoundarys.length; i++) {
				String arrStrItem[] = arrStrBoundarys[i];

				if (arrStrItem != null && arrStrItem.length != 0) {
					// The type code is taken from the last element, not a fixed index, while the
					// other fields are read at indexes 1 to 4.
					String strType = arrStrItem[arrStrItem.length - 1];
					if (strType != null && strType.length() != 0) {
						BoundaryItem item = null;
						String strKeyWord = arrStrItem[0];
						// 日期型
						if (strType.equalsIgnoreCase(String
								.valueOf(BoundaryItem.ITEM_TYPE_DATE))) {
							try {
								// 小边界值
								String strMin = arrStrItem[1];
								// 大边界值
								String strMax = arrStrItem[2];
								// 默认值
								String strDefault = arrStrItem[3];
								// 是否可为空
								boolean canBeNull = Boolean
										.valueOf(arrStrItem[4]).booleanValue();
								// A ParseException from a malformed date string is caught below,
								// leaving item null so the row is skipped.
								item = new BoundaryDate(strMin, strMax,
										strDefault, canBeNull);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// 通用长整数项
						else if (strType
								.equalsIgnoreCase(String
										.valueOf(BoundaryItem.ITEM_TYPE_GENERIC))) {
							try {
								long numberMin = Long.valueOf(arrStrItem[1])
										.longValue();
								long numberMax = Long.valueOf(arrStrItem[2])
										.longValue();
								long numberDefault = Long.valueOf(arrStrItem[3])
										.longValue();
								boolean canBeNull = Boolean
										.valueOf(arrStrItem[4]).booleanValue();
								item = new BoundaryGeneric(numberMin, numberMax,
										numberDefault, canBeNull);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// 长度型
						else if (strType
								.equalsIgnoreCase(String
										.valueOf(BoundaryItem.ITEM_TYPE_LENGTH))) {
							try {
								long numberMin = Long.valueOf(arrStrItem[1])
										.longValue();
								long numberMax = Long.valueOf(arrStrItem[2])
										.longValue();
								long numberDefault = Long.valueOf(arrStrItem[3])
										.longValue();
								// For numeric items the fifth column feeds canBeZero, not null
								// handling.
								boolean canBeNull = Boolean
										.valueOf(arrStrItem[4]).booleanValue();
								item = new BoundaryLength(numberMin, numberMax,
										numberDefault, canBeNull);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// 区间型
						else if (strType
								.equalsIgnoreCase(String
										.valueOf(BoundaryItem.ITEM_TYPE_ITERVAL))) {
							// 小边界值
							String strMin = arrStrItem[1];
							// 大边界值
							String strMax = arrStrItem[2];
							// 输出默认值
							String strDefault = arrStrItem[3];
							// 目前这一类的是否可失效可用canBeNull表示为空，特此声明
							boolean canBeNull = Boolean.valueOf(arrStrItem[4])
									.booleanValue();
							item = new BoundaryInterval(strMin, strMax,
									strDefault, canBeNull);
						}

						// 如果标识及边界值对象有效，则注册该项
						if (strKeyWord != null && strKeyWord.trim().length() != 0
								&& item != null) {
							put(strKeyWord, item);
						}
					}
				}
			}
		}

		// Set after the loop however many rows were registered, so getInstance does not retry
		// failed rows.
		isInit = true;
	}
}
