/*
 * Callback contract: subclasses handle a success or a failure result, each passed as an untyped
 * object.
 */
package org.bralaza.servicehelperclass;

public abstract class ServiceStatus {
  public abstract void onSuccess(Object paramObject);

  public abstract void onFailed(Object paramObject);
}
