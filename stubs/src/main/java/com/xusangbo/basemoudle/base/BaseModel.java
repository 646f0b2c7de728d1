package com.xusangbo.basemoudle.base;

/**
 * The app's base module: marker for the Model part of a contract.
 */
public interface BaseModel {
}
