// Stand-in for Umeng's update-check result, written for this project.
package com.umeng.update;

public class UpdateResponse {
}
