package org.bralaza;

/**
 * Data-binding variable ids, as the data-binding compiler generates them. The layouts bind no
 * named variable, so only _all (0) exists; DataBinderMapperImpl maps 0 back to "_all".
 */
public class BR {
  public static final int _all = 0;
}
