package com.galveza.business.moudle;

/**
 * Reasons a link can be reported for. Other covers anything not listed.
 */
public enum LinkReportType {
	Cheat,//欺诈骗钱
	Villain,//反动谣言
	Sexy,//色情信息
	Tort,//侵权举报
	Rude,//攻击辱骂
	Other//其他
}
