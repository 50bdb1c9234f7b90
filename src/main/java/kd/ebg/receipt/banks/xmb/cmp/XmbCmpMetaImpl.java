/*
 * Registers the XMB_CMP bank version with the receipt framework. The template calls baseConfigInit
 * for transport settings and metaDataInit for the names and identifiers. The framework then reads
 * the lists of service classes, sequence-ID creators and login settings. Of these lists only the
 * business services are non-empty, and getPropertyConfig hands back an empty BankBusinessConfig.
 */
package kd.ebg.receipt.banks.xmb.cmp;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * 厦门银行现金管理平台直连
 */
public class XmbCmpMetaImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Must match the IDs returned by BankBusinessConfig and XmbDcConstants.VERSION_ID, since all
     * three name the same bank version.
     */
    private static final String BANK_VERSION_ID = "XMB_CMP";

    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        // The unit of this value is whatever the template's setTimeOut defines.
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        // The description set below reuses this same resource key, XmbCmpMetaImpl_0, so the bank
        // name and the description always show the same localized text.
        setBankName(ResManager.loadKDString("厦门银行现金管理平台", "XmbCmpMetaImpl_0", "ebg-receipt-banks-xmb-cmp", new Object[0]));
        setBankVersionID(BANK_VERSION_ID);
        setBankShortName("XMB");
        setBankVersionName(ResManager.loadKDString("厦门银行现金管理平台直联系统", "XmbCmpMetaImpl_1", "ebg-receipt-banks-xmb-cmp", new Object[0]));
        setDescription(ResManager.loadKDString("厦门银行现金管理平台", "XmbCmpMetaImpl_0", "ebg-receipt-banks-xmb-cmp", new Object[0]));
        // An empty key-name list means no key fields are declared for this bank version.
        setKeyNames(Lists.<String>newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // These three services cover the receipt flow. FileReceiptImpl comes from the shared
        // business layer. BankReceiptFetchListImpl handles tasks in PROCESSING, and
        // BankReceiptDownloadImpl handles tasks in DOWNLOADING.
        return Lists.<Class<? extends IBankService>>newArrayList(
                FileReceiptImpl.class,
                BankReceiptDownloadImpl.class,
                BankReceiptFetchListImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new, stateless config object is built on every call.
        return new BankBusinessConfig();
    }
}
