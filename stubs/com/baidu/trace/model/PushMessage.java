// Stand-in for the Baidu trace SDK (not served; tracks are gathered for a server): a message pushed
// by the trace server; this stand-in pushes none.
package com.baidu.trace.model;

public class PushMessage {
}
