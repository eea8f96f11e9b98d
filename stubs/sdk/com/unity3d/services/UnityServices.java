// Stand-in for the Unity Ads SDK: holds the services error type (only used as a parameter type here).
package com.unity3d.services;

public class UnityServices {

    public enum UnityServicesError {
    }
}
