/*
 * An empty Serializable class with no fields or methods.
 */
package com.android.base.entity;

import java.io.Serializable;

public class TypeEntity implements Serializable {
}
