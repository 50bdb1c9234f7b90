// Stand-in for the receipt platform's receipt info service, which the download handler only looks up.
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
