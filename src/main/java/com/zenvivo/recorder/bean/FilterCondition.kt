/*
 * Groups a named filter condition with the FilterItem choices under it.
 */
package com.zenvivo.recorder.bean

data class FilterCondition(val filterConditionName: String, val filterConditionList: List<FilterItem>)
