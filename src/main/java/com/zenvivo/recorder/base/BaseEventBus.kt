/*
 * Declares an empty abstract base class that defines no members of its own.
 */
package com.zenvivo.recorder.base

abstract class BaseEventBus {

}
