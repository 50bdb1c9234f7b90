// Stand-in for the host's XML helper on jdom2.
package kd.ebg.egf.common.utils.xml;

import java.io.IOException;
import java.io.StringReader;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBServiceException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {

    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static void addChild(Element parent, String name, String text) {
        addChild(parent, name).setText(text);
    }

    public static void addChild(Element parent, Element child) {
        parent.addContent(child);
    }

    public static String root2String(Element root, String charset) {
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(new Document(root));
    }

    public static Element string2Root(String text, String charset) {
        try {
            return new SAXBuilder().build(new StringReader(text)).getRootElement();
        } catch (JDOMException | IOException e) {
            throw new EBServiceException(ResManager.loadKDString("报文解析失败：", "JDomUtils_0", "ebg-egf-common") + e.getMessage());
        }
    }
}
