/*
 * Plain class pairing a numeric code with a TbListen entity.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.entity.TbListen

class CreateListenEvent(val code: Int, val listen: TbListen)
