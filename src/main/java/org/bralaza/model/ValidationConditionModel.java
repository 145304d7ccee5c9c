/*
 * Serializable record of one validation rule, with its expression and status as text.
 */
package org.bralaza.model;

import java.io.Serializable;

public class ValidationConditionModel implements Serializable {

    public String ID, field_id, type, expression, result_is,form_id,status,userId;
}
