// Stands in for AMap's service exception (the SDK throws it before privacy consent; the stand-in has nothing to refuse).
package com.amap.api.services.core;

public class AMapException extends Exception {
}
