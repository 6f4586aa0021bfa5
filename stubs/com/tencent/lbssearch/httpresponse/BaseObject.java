// Stand-in for the Tencent search SDK (com.tencent.lbssearch.httpresponse.BaseObject, not served): the base of
// every search answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
