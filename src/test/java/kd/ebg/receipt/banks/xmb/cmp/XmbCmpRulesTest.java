/*
 * Checks the fixed rules of the XMB_CMP bank version without a bank: what its meta registers,
 * which handler takes each task state, the fields read from a receipt file name, the head
 * PackHelper writes and ParserHelper reads back, and the errors for short or failed answers. The
 * request context is static and shared. The first and third tests each register login XMB01 with
 * their own settings before they use it, so whichever runs last decides the current settings.
 */
package kd.ebg.receipt.banks.xmb.cmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ReceiptHostExample;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbCmpFileParser;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbDcConstants;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper.PackHelper;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper.ParserHelper;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

class XmbCmpRulesTest {

    @Test
    void registersTheBankVersionAndRoutesTasksByStatus() throws Exception {
        XmbCmpMetaImpl meta = new XmbCmpMetaImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        // The version id agrees in three places: the meta, its property config and XmbDcConstants.
        assertEquals("XMB_CMP", meta.getBankVersionID());
        assertEquals(meta.getBankVersionID(), meta.getPropertyConfig().getBankVersionID());
        assertEquals(XmbDcConstants.VERSION_ID, meta.getBankVersionID());
        assertEquals("UTF-8", meta.getCharSet());
        // The order matters as well as the members, because the host takes the first handler that
        // matches.
        assertEquals(Arrays.asList(FileReceiptImpl.class, BankReceiptDownloadImpl.class, BankReceiptFetchListImpl.class),
                meta.getBizImplClasses());

        Properties settings = new Properties();
        settings.setProperty("bankLoginId", "XMB01");
        // Only bankLoginId is set, so start passes a null storageRoot; nothing in this test stores
        // files.
        List<IBankReceiptHandle> handlers = ReceiptHostExample.start(settings);
        // Exactly one handler takes each state. A null state matches none, so match has to return
        // false for null rather than throw.
        assertEquals(Collections.singletonList(BankReceiptFetchListImpl.class), matching(handlers, TaskStatus.PROCESSING.getId()));
        assertEquals(Collections.singletonList(BankReceiptDownloadImpl.class), matching(handlers, TaskStatus.DOWNLOADING.getId()));
        assertEquals(Collections.emptyList(), matching(handlers, null));
    }

    private static List<Class<?>> matching(List<IBankReceiptHandle> handlers, Integer status) {
        // The request always has task id 1 and today's date; only the state varies.
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(1L, status, "6222000011112222", LocalDate.now());
        return handlers.stream().filter(h -> h.match(request)).map(Object::getClass).collect(Collectors.toList());
    }

    @Test
    void readsTheFieldsOfAReceiptFileName() {
        XmbCmpFileParser parser = new XmbCmpFileParser();
        // The name splits on underscores into account, a 01 part that is not checked here, the
        // yyyyMMdd date, the receipt number, the flag and the amount before .pdf. The amount 100.5
        // comes back with two decimals as 100.50.
        parser.setFileName("6222000011112222_01_20240305_R0001_D_100.5.pdf");
        assertEquals("6222000011112222", parser.getAccNo());
        assertEquals(LocalDate.of(2024, 3, 5), parser.getDate());
        assertEquals("R0001", parser.getReceiptNo());
        assertEquals("D", parser.getCdFlag());
        assertEquals("100.50", parser.getAmount());
        parser.setFileName("6222000011112222_01_20240305_R0001_D_1.234.pdf");
        // An amount with three decimals, 1.234, gives the text e instead of a number.
        assertEquals("e", parser.getAmount());
    }

    @Test
    void packsTheHeadWithoutDeclarationAndTakesTheTestDate() {
        Properties settings = new Properties();
        // With testEnvTime set, tr_acdt takes that day in place of today's date.
        settings.setProperty("testEnvTime", "20200102");
        RequestContextUtils.setBankLogin("XMB01", settings);
        RequestContextUtils.setCharset("UTF-8");
        // The tr_code and req_no passed in come back unchanged in the head, next to file_flag 0.
        String packed = PackHelper.getPackMessage("01603020101A0019", "42", new Element("body"));
        assertTrue(packed.startsWith("00<ap>"));
        // The packed text starts with 00 followed by the ap element, with no XML declaration.
        assertFalse(packed.contains("<?xml"));
        Element head = ParserHelper.getHeadMessage(packed);
        assertEquals("01603020101A0019", head.getChildText("tr_code"));
        assertEquals("42", head.getChildText("req_no"));
        assertEquals("20200102", head.getChildText("tr_acdt"));
        assertEquals("0", head.getChildText("file_flag"));
        settings.remove("testEnvTime");
        head = ParserHelper.getHeadMessage(PackHelper.getPackMessage("01603020101A0019", "43", new Element("body")));
        // Once testEnvTime is removed, tr_acdt is today in yyyyMMdd form, e.g. 2024-03-05 becomes
        // 20240305.
        assertEquals(LocalDate.now().toString().replace("-", ""), head.getChildText("tr_acdt"));
    }

    @Test
    void refusesShortAnswersAndReportsAFailedHead() {
        // The empty answer is refused by the emptiness check, before the length check is reached.
        assertEquals("返回响应为空", assertThrows(EBServiceException.class, () -> ParserHelper.substrResMessage("")).getMessage());
        // A one-character answer is refused because two characters are the least accepted.
        assertEquals("返回响应报文小于2位。", assertThrows(EBServiceException.class, () -> ParserHelper.substrResMessage("0")).getMessage());
        // When succ_flag is not 0, the message joins ret_info and ext_info with an underscore
        // after the fixed prefix, giving info_detail here; ret_code does not appear in it.
        EBServiceException failed = assertThrows(EBServiceException.class, () -> ParserHelper.judgeHeadMessage(
                "00<ap><head><succ_flag>1</succ_flag><ret_code>E001</ret_code><ret_info>info</ret_info><ext_info>detail</ext_info></head></ap>"));
        assertEquals("接口响应失败:info_detail", failed.getMessage());
    }
}
