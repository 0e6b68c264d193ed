package com.fennorix.psdapp.student.keyboardwidget.keyboardmanger;

/**
 * 键盘的类型
 */
public enum KeyBoardType {

	/** 通用键盘 */
	COMMON_KEY_BOARD,

	/** 只是单个字符输入 */
	SINGLE_KEY_BOARD,

	/**
	 * Chinese keyboard, declared next to the general-purpose keyboard types.
	 */
	CHINESE_KEY_BOARD,

	/**
	 * English keyboard; CAPITAL_ENGLISH and SMALL_ENGLISH below name the two letter cases
	 * separately.
	 */
	ENGLISH_KEY_BOARD,

	/** 只是单个数字的输入框 */
	SINGLE_NUMBER,

	/** 单个运算符号 */
	SINGLE_OPERATOR_01,

	/** 单个运算符号 */
	SINGLE_OPERATOR_02,

	/** 大写英文 */
	CAPITAL_ENGLISH,

	/** 小写英文 */
	SMALL_ENGLISH,

	/** 通用符号 */
	COMMON_SYMBOL,

	/** 相对于通用符号而言比较特殊的符号 */
	COMMON_SPECIFIC_SYMBOL,

	/** 常用单位 */
	COMMON_NUMBER_UNIT,

	/** 中文拼音 */
	CHINESE_PIN_YIN,

	/** 中文符号 */
	CHINESE_SYMBOL,

	/** 默认输入框 */
	COMMON_DEFAULT_INPUT,

	/** 分数输入 */
	FRACTION_INPUT,

	/** 整数部分 */
	INTEGER_STATUS,

	/** 分子部分 */
	MOLECULAR_STATUS,

	/** 分母部分 */
	DENOMINATOR_STATUS,

}
