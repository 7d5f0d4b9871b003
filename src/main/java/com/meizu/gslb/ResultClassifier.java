/*
 * Maps an HTTP status code to one of four result kinds, which drive the availability counters in
 * IpInfo.
 */
package com.meizu.gslb;

/**
 * 结果分类器, 用来分类响应结果
 */
public class ResultClassifier {
    /**
     * 结果的分类 包括成功(弱) 失败(弱)
     */
    public enum ResultType {
        SUCCESS,
        SUCCESS_WEAK,
        ERROR,
        ERROR_WEAK
    }

    /**
     * 对当前响应结果分类
     *
     * @param statusCode 响应状态码
     * @return 结果分类
     */
    public static ResultType classify(int statusCode) {
        // Configured success codes win over every other rule, so 404 listed there counts as
        // SUCCESS. Otherwise, codes outside 100-599 are errors, 1xx-3xx and 401/407 are weak
        // successes, and the remaining 4xx and 5xx are errors.
        if (GslbConfig.getInstance().getSuccessCodes().contains(statusCode)) {
            return ResultType.SUCCESS;
        }

        if (statusCode <= 99 || statusCode >= 600) {
            return ResultType.ERROR;
        }

        switch (statusCode / 100) {
            case 1:
                return ResultType.SUCCESS_WEAK;
            case 2:
                return ResultType.SUCCESS_WEAK;
            case 3:
                return ResultType.SUCCESS_WEAK;
            case 4:
                // 401验证失败 407代理验证失败 可允许为弱成功
                if (statusCode == 401 || statusCode == 407) {
                    return ResultType.SUCCESS_WEAK;
                }
                break;
            default:
                break;
        }
        return ResultType.ERROR;
    }
}
