// Stand-in for Umeng push's ITagManager (com.umeng.message.common.inter): only its Result, what a tag call
// reports.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String status;
        public String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }
}
