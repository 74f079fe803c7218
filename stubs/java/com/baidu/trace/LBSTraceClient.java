// Stand-in for the Baidu Trace SDK (com.baidu.trace) LBSTraceClient: the app only declares a field of this type.
package com.baidu.trace;

public class LBSTraceClient {
}
