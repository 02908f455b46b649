/*
 * Empty base type that lets applyMode accept LedEffect or any other subclass.
 */
package com.priridex.bleled.model;

public class BaseModel {
}
