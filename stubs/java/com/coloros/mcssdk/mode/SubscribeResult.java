// Stand-in for OPPO's push SDK: an alias or tag of a subscription.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
