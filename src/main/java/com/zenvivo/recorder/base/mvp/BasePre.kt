/*
 * Marker interface with no members, implemented by presenters.
 */
package com.zenvivo.recorder.base.mvp

interface BasePre
