package com.selrolin.welberen.dto.status;

/**
 * Declaration order fixes ordinal(); add new options at the end to keep ordinals stable.
 */
public enum HistoryConfigOption {
	KeepAll,      //保留所有
	KeepDays,      //保留天数
	KeepVersions, //保留个数
	NeverKeep     //不保留
}
