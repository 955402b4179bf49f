/*
 * Empty serializable base type with a fixed serialVersionUID for stable serialized forms.
 */
package com.neusoft.schedule.utils;

import java.io.Serializable;

public class NMafBaseEntity implements Serializable{

    private static final long serialVersionUID = -7995717179024306707L;

}
