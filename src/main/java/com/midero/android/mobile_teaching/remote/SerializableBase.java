/*
 * Empty Serializable base type for classes in this package to extend.
 */
package com.midero.android.mobile_teaching.remote;

import java.io.Serializable;

public class SerializableBase implements Serializable {
}
