package org.bralaza.dynamic.abstractsclass;

/**
 * Base type that a caller can hand to GetViewOnType.getView along with a question. GetViewOnType
 * only keeps it; no member is called on it.
 */
public abstract class BaseAbstractClass {
}
