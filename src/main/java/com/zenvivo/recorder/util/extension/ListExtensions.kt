package com.zenvivo.recorder.util.extension

import com.zenvivo.recorder.entity.TbRecordInfo
import java.lang.reflect.Modifier

/**
 * The records' server file ids joined with commas, as the share and listen requests take them.
 */
fun List<TbRecordInfo>.getFileIds(): String {
    return joinToString(",") { it.fileId ?: "" }
}

/**
 * The records at the selected positions, in selection order; positions out of range are skipped.
 */
fun filterRecords(list: List<TbRecordInfo>, selectedPos: List<Int>): MutableList<TbRecordInfo> {
    val records = mutableListOf<TbRecordInfo>()
    for (pos in selectedPos) {
        if (pos in list.indices) {
            records.add(list[pos])
        }
    }
    return records
}

/**
 * The file ids of the records at the selected positions, joined with commas.
 */
fun getFilesIds(list: List<TbRecordInfo>, selectedPos: List<Int>): String {
    return filterRecords(list, selectedPos).getFileIds()
}

/**
 * Puts other's values into this record, field by field, so every list holding this object sees
 * the update.
 */
fun TbRecordInfo.swap(other: TbRecordInfo) {
    if (this === other) {
        return
    }
    for (field in TbRecordInfo::class.java.declaredFields) {
        if (Modifier.isStatic(field.modifiers)) {
            continue
        }
        field.isAccessible = true
        field.set(this, field.get(other))
    }
}
