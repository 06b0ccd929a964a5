/*
 * Loads compiled JasperReports layouts from the classpath folder report/ and fills them with
 * parameters and data. It then shows each result in a viewer window, writes it to a PDF that the
 * desktop opens, or prints it as plain text on the default printer. Public show methods build a
 * HashMap whose keys must match the parameter names declared in each layout, then pass it to one
 * of the private fill routines. EntityManager routines take a JDBC connection from JPA so the
 * layout's own query reads the database, and they begin and roll back a transaction only when the
 * caller has none active. TableModel routines instead feed rows from a Swing table model.
 */
package common;

import entity.Bank;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Stateless holder of static methods. Every layout is looked up by name as report/<name>.jasper
 * through the system class loader, so the compiled files must sit on the application class path.
 */
public class ReportLoader {

    /**
     * Shows a layout whose records come from a Swing table model, one record per table row.
     * JRTableModelDataSource matches report fields to table columns by column name.
     */
    public static void loadReport(String reportName, TableModel model) throws JRException {
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(
                ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

        // An empty map leaves every report parameter at its default value expression.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, new HashMap(),
                new JRTableModelDataSource(model));

        // The false flag keeps the JVM running when the viewer window is closed, so closing a
        // report does not end the application.
        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * Form without a page limit; it forwards 0 to the four-argument EntityManager form.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        loadReport(reportName, map, entityManager, 0);
    }
    
    /**
     * Fills a layout by running its embedded SQL over the connection behind the EntityManager,
     * then opens the viewer. A transaction is begun only when none is active, and only that
     * transaction is rolled back afterwards, so a transaction the caller already holds is left
     * untouched.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {
        // Records whether this call owns the transaction, so the rollback below ends only a
        // transaction this method began.
        boolean closeEntityManager = false;
        
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            closeEntityManager = true;
        }
        
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(
                ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

        // unwrap hands JasperReports the JDBC Connection the persistence provider uses, so the
        // layout's query runs on that connection inside the transaction opened above.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                entityManager.unwrap(Connection.class));

        // viewReport returns once the window is shown, so the rollback below runs while the viewer
        // is still open. The filled JasperPrint already holds all the data and no longer needs the
        // connection.
        JasperViewer.viewReport(jasperPrint, false);
        
        if (closeEntityManager) {
            entityManager.getTransaction().rollback();
        }
    }

    /**
     * Form without a page limit; 0 turns off the switch to the Full layout in the four-argument
     * form.
     */
    public static void loadReport(String reportName, HashMap map, TableModel model) throws JRException {
        loadReport(reportName, map, model, 0);
    }
    
    /**
     * Fills the layout from the table model. When a positive page limit is exceeded, it refills
     * using a second layout named <reportName>Full.jasper. With pages 2, a first fill of 3 pages
     * triggers the Full layout, while a result of 2 pages, or a limit of 0, keeps the first fill.
     */
    public static void loadReport(String reportName, HashMap map, TableModel model, int pages) throws JRException {
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(
                ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                new JRTableModelDataSource(model));

        if (pages > 0 && jasperPrint.getPages().size() > pages) {
            jasperReport = (JasperReport) JRLoader.loadObject(
                    ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
            
            // A new JRTableModelDataSource is required because the first one was read to its last
            // row during the first fill. The same parameter map is reused unchanged.
            jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                    new JRTableModelDataSource(model));
        }
        
        // Only the final JasperPrint is shown; when the Full layout was used, the first fill is
        // discarded.
        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * Fills the layout from the database, exports it as plain text to a temporary file, and sends
     * that file to the default printer. Checked report, file and print errors are caught here and
     * only their messages go to standard output, so callers never see them. Transactions are
     * handled as in the viewer path: begun only when none is active, and rolled back only if begun
     * here.
     */
    private static void printReportLX300(String reportName, HashMap map, EntityManager entityManager) {
        boolean closeEntityManager = false;

        try {
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeEntityManager = true;
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(
                    ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                    entityManager.unwrap(Connection.class));

            // createTempFile inserts a generated part between "temp" and ".txt", so each call gets
            // a distinct file.
            File file = File.createTempFile("temp", ".txt");
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            // The text exporter maps each page onto a character grid with cells 5 report units
            // wide and 15 high. A page 600 units wide and 900 high therefore becomes 120 columns
            // by 60 lines.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 15f);
            exporter.exportReport();

            // getPrinter both prints the file and deletes it.
            getPrinter(file);

            // Reached only when fill, export and printing all succeed.
            if (closeEntityManager) {
                entityManager.getTransaction().rollback();
            }

        } catch (JRException e) {
            System.out.println(e.getMessage());
        } catch (IOException e) {
            System.out.println(e.getMessage());
        } catch (PrintException e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Sends the file's bytes to the system default print service, then deletes the file. AUTOSENSE
     * lets the service detect the document format from the content, here plain text. The attribute
     * set is empty, so the printer's own defaults apply for paper, copies and similar settings.
     */
    private static void getPrinter(File file) throws PrintException, FileNotFoundException {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();

        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();

        DocPrintJob job = printService.createPrintJob();

        // The print job reads the document from this stream during print.
        FileInputStream fis = new FileInputStream(file);
        Doc doc = new SimpleDoc(fis, flavor, null);

        job.print(doc, pras);

        file.delete();
    }

    /**
     * Any exception, including a missing layout, ends the call with no window and no output.
     */
    public static void showPurchaseOrder(String purchasingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            // The key must equal the parameter name declared in the PurchaseOrder layout,
            // including case.
            map.put("purchasingNo", purchasingNo);

            loadReport("PurchaseOrder", map, entityManager);
        } catch (Exception e) {
        }
    }

    /**
     * Same parameter and silent error handling as showPurchaseOrder, but uses the NewPurchaseOrder
     * layout.
     */
    public static void showPurchaseOrder2(String purchasingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);

            loadReport("NewPurchaseOrder", map, entityManager);
        } catch (Exception e) {
        }
    }
 
    /**
     * Sales order layouts take the number under the all-lowercase key "salesorderno". Parameter
     * names are case-sensitive, so this spelling must match each layout. Failures print only their
     * message.
     */
    public static void showSalesOrder(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrder", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * BySequence variants pass the same single parameter and differ only in which compiled layout
     * is loaded.
     */
    public static void showSalesOrderBySequence(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrderBySequence", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }        
    
    public static void showSalesOrder2(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrder2", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }        
    
    public static void showSalesOrder2BySequence(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrder2BySequence", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }        
    
    /**
     * NoDiscount layout, with the same key and error handling as showSalesOrder.
     */
    public static void showSalesOrderNoDiscount(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrderNoDiscount", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }          
    
    public static void showSalesOrderNoDiscountBySequence(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrderNoDiscountBySequence", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }          
     
    
    public static void showSalesOrder4(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrder4", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }        
  
    public static void showSalesOrder4BySequence(String salesorderNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("salesorderno", salesorderNo);

            loadReport("SalesOrder4BySequence", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());            
        }
    }        
    
    /**
     * Adds the decoded logo image under "Logo". If report/logo.png is absent, the resource stream
     * is null and ImageIO.read throws IllegalArgumentException. The catch below turns that into a
     * printed message, and no report is shown.
     */
    public static void showSalesInvoice(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

            loadReport("SalesInvoice", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * format1 and format2 are independent. Both true opens two viewer windows for the same
     * withdrawal number, and both false opens none. If the first layout throws, the exception
     * skips the second.
     */
    public static void showSales(String withdrawalNo, boolean format1, boolean format2, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            if (format1){
                loadReport("NewDeliveryReceipt", map, entityManager);
            }
            
            if (format2){
                loadReport("NewDeliveryReceipt2", map, entityManager);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * BySequence counterpart of showSales, following the same two-flag rule and sharing one map
     * between both fills.
     */
    public static void showSalesBySequence(String withdrawalNo, boolean format1, boolean format2, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            if (format1){
                loadReport("NewDeliveryReceiptBySequence", map, entityManager);
            }
            
            if (format2){
                loadReport("NewDeliveryReceipt2BySequence", map, entityManager);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }    
    
    /**
     * Delivery receipt variants take the withdrawal number under "withdrawalNo" and print only the
     * message on failure.
     */
    public static void showSalesNoDiscount(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            loadReport("NewDeliveryReceiptNoDiscount", map, entityManager);        
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }    
    
    public static void showSalesNoDiscountBySequence(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            loadReport("NewDeliveryReceiptNoDiscountBySequence", map, entityManager);        
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }    
    
    public static void showSales4(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            loadReport("NewDeliveryReceipt4", map, entityManager);        
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
        
    public static void showSales4BySequence(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            loadReport("NewDeliveryReceipt4BySequence", map, entityManager);        
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }    
 
    /**
     * Because the third argument is an EntityManager, this resolves to the four-argument
     * EntityManager overload, not the TableModel one that can switch to a Full layout.
     */
    public static void showReturnForm(String returnNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);

            loadReport("ReturnForm", map, entityManager, 2);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * Same overload and parameter as showReturnForm, with the ReturnForm2 layout.
     */
    public static void showReturnForm2(String returnNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);

            loadReport("ReturnForm2", map, entityManager, 2);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }    
    
    /**
     * Unlike most show methods, this lets JRException and IOException reach the caller. A missing
     * logo surfaces as an unchecked IllegalArgumentException from ImageIO.read.
     */
    public static void showOfficialReceipt(String receiptNo, EntityManager entityManager) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("receiptNo", receiptNo);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

        loadReport("OfficialReceipt", map, entityManager);
    }

    public static void showAcknowledgementReceipt(String receiptNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", receiptNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

            loadReport("AcknowledgementReceipt", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Takes no parameters; the empty map leaves every parameter of the Inventory layout at its
     * default.
     */
    public static void showInventoryReport(EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            
            loadReport("Inventory", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * The whole list goes in as one parameter value, so the layout receives the list object itself
     * under "withdrawalNo".
     */
    public static void showDeliverySlip(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            loadReport("DeliverySlip", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Same parameters as showDeliverySlip but printed as text. printReportLX300 already catches
     * its checked exceptions, so only runtime exceptions arrive at this catch.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);

            printReportLX300("DeliverySlip", map, entityManager);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Report errors propagate to the caller instead of being printed.
     */
    public static void showChecklist(String receivingNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);

        loadReport("Checklist", map, entityManager);
    }

    /**
     * Numbers beginning with "RR" use the ReceivingReport layout, and any other number uses
     * Voucher, both under the same "receivingNo" key. "RR-15" shows ReceivingReport; "V-15" shows
     * Voucher. A null number throws NullPointerException at startsWith.
     */
    public static void showReceivingReport(String receivingNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);

        if (receivingNo.startsWith("RR")){
            loadReport("ReceivingReport", map, entityManager);
        }else{
            loadReport("Voucher", map, entityManager);
        }
    }

    /**
     * Transfer, statement and aging methods let JRException reach the caller.
     */
    public static void showTransfers(String transferNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("transferNo", transferNo);

        loadReport("Transfer", map, entityManager);
    }

    public static void showStatementOfAccount(String statementNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("statementNo", statementNo);

        loadReport("StatementOfAccount", map, entityManager);
    }

    /**
     * Both codes are passed exactly as given, null included. AgingWithDetails below receives the
     * same two keys.
     */
    public static void showAging(String siteCode, String salesManCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("salesManCode", salesManCode);

        loadReport("Aging", map, entityManager);
    }

    public static void showAgingWithDetails(String siteCode, String salesManCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("salesManCode", salesManCode);

        loadReport("AgingWithDetails", map, entityManager);
    }

    /**
     * Payables aging takes only the site code; the detailed variant below uses the same single
     * key.
     */
    public static void showAgingPayables(String siteCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);

        loadReport("AgingPayables", map, entityManager);
    }

    public static void showAgingWithDetailPayables(String siteCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);

        loadReport("AgingWithDetailPayables", map, entityManager);
    }

    /**
     * The list of ids goes in as one value under "receivingID".
     */
    public static void showLabel(List list, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("receivingID", list);

        loadReport("Label", map, entityManager);
    }

    /**
     * The request number is stored under "waybillNo", the name the Waybill layout reads, not under
     * the argument's own name.
     */
    public static void showRequest(String requestNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("waybillNo", requestNo);

        loadReport("Waybill", map, entityManager);
    }

    /**
     * Memo, Payment, Counter and Counter2 catch only JRException and ignore it. Runtime
     * exceptions, such as one from beginning the transaction, still reach the caller.
     */
    public static void showMemo(String memoNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);

            loadReport("Memo", map, entityManager);
        } catch (JRException e) {
        }
    }

    public static void showPayment(String paymentNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);

            loadReport("Payment", map, entityManager);
        } catch (JRException e) {
        }
    }

    public static void showCounter(String counterNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            
            loadReport("Counter", map, entityManager);
        } catch (JRException e) {
        }
    }
    
    public static void showCounter2(String counterNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            
            loadReport("Counter2", map, entityManager);
        } catch (JRException e) {
        }
    }        
    
    /**
     * SUBREPORT_DIR gives the layout a path prefix for its subreport expressions; "report/" is the
     * classpath folder the main layouts come from.
     */
    public static void showDepositSlip(Date dateFrom, Date dateTo, EntityManager entityManager) {
        try{
            HashMap map = new HashMap();
            map.put("dateFrom", dateFrom);
            map.put("dateTo", dateTo);
            map.put("SUBREPORT_DIR", "report/");

            loadReport("DepositSlip_1", map, entityManager);
        } catch (JRException ex) {
            // print, not println, so the message ends without a line break.
            System.out.print(ex.getMessage());
        }
       
    }

    /**
     * Any failure, including a missing logo, ends in the catch with no output at all.
     */
    public static void showPayslip(String payrollNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("payrollNo", payrollNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            
            loadReport("Payslip", map, entityManager);
       } catch (Exception e) {
            e.getMessage();
        }
    }    
    
    /**
     * Fills like the viewer path, but writes the result to a temporary PDF and asks the desktop to
     * open it with the default application for PDF files. Transactions are handled as in the
     * viewer path: begun only when none is active, and rolled back only if begun here.
     */
    private static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException, IOException {
         boolean closeEntityManager = false;
        
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            closeEntityManager = true;
        }
        
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(
                ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                entityManager.unwrap(Connection.class));
        
        // createTempFile uses the report name as the file prefix and requires at least three
        // characters. "BDO" from showCheck just meets that; a two-character name would throw
        // IllegalArgumentException.
        File pdf = File.createTempFile(reportName, ".pdf");
        JasperExportManager.exportReportToPdfFile(jasperPrint, pdf.toURI().getRawPath());
        
        // Desktop.getDesktop throws UnsupportedOperationException where the platform has no
        // desktop support. open throws IOException when no application handles the file. Both
        // propagate to the caller.
        Desktop.getDesktop().open(pdf);
        
        if (closeEntityManager) {
            entityManager.getTransaction().rollback();
        }
    }    
    
    /**
     * Passes the amount both as a number and as the words from NumberToWordsConverter.convert, and
     * shows the BDO layout as a PDF instead of in the viewer.
     */
    public static void showCheck(String bankCode, String supplierName, Date date, Double amount, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        
        loadReportAsPDF("BDO", map, entityManager);
    }
    
    /**
     * Same four parameters as showCheck, but the Check layout goes through the text export to the
     * default printer, where errors are only printed.
     */
    public static void printCheck(Date date, String supplierName, Double amount, EntityManager entityManager){
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        
        printReportLX300("Check", map, entityManager);
    }
    
    /**
     * Check voucher and invoice both look up by "paymentNo" and let errors reach the caller.
     */
    public static void showCheckVoucher(String paymentNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);
        
        loadReport("CheckVoucher", map, entityManager);
    }    
        
    public static void showInvoice(String paymentNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);
        
        loadReport("Invoice", map, entityManager);
    }    
       
    /**
     * The map boxes start and end to Integer, so the Winners layout must declare those parameters
     * with a class that accepts Integer values.
     */
    public static void showWinners(String raffleNo, int start, int end, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("raffleNo", raffleNo);
        map.put("start", start);
        map.put("end", end);

        loadReport("Winners", map, entityManager);
    }    

    /**
     * DailySummary expects the capitalised keys "StartDate" and "EndDate", while
     * PendingSalesReport below uses "startDate" and "endDate"; each key must match its own layout.
     * A JRException is ignored with no output.
     */
    public static void showDailySummary(Date startDate, Date endDate, String customerCode, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            map.put("customerCode", customerCode);
            
            loadReport("DailySummary", map, entityManager);
        } catch (JRException e) {
        }
    }

    public static void showPendingSalesReport(Date startDate, Date endDate, String customerCode, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            map.put("customerCode", customerCode);
            
            loadReport("PendingSalesReport", map, entityManager);
        } catch (JRException e) {
        }
    }    
    
    /**
     * year is boxed to Integer before it reaches the YearlySummary layout.
     */
    public static void showYearlySummary(int year, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("year", year);       
        
        loadReport("YearlySummary", map, entityManager);
    }   

    /**
     * bank must not be null, since three of its getters are called before the fill. Their values
     * go under the Bank, BankName and AccountNo keys.
     */
    public static void showLedger(Bank bank, Date date, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("Bank", bank.getBankCode());
            map.put("BankName", bank.getBankName());
            map.put("AccountNo", bank.getBranch());
            map.put("Date", date);
            
            loadReport("Ledger", map, entityManager);
        } catch (JRException e) {
        }        
    }

    /**
     * detail is boxed to Boolean under "showDetail", so the single IncomeStatement layout receives
     * it alongside the site and date range.
     */
    public static void showIncomeStatement(String siteCode, Date startDate, Date endDate, boolean detail, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("showDetail", detail);
        
        loadReport("IncomeStatement", map, entityManager);
    }

    /**
     * Dates, agent and customer are passed as given to the AgingWithDetailsPostdated layout; a
     * JRException is ignored.
     */
    public static void showPaymentAging(Date dateFrom, Date dateTo, String agent, String customer, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("dateFrom", dateFrom);
            map.put("dateTo", dateTo);
            map.put("agent", agent);
            map.put("customer", customer);
             
            loadReport("AgingWithDetailsPostdated", map, entityManager);
        } catch (JRException e) {
        }
    }

    public static void showCommission(String commissionNo, EntityManager entityManager) {
        try{
            HashMap map = new HashMap();
            map.put("commissionNo", commissionNo);
            
            loadReport("Commission", map, entityManager);
        } catch (JRException e) {
        }
    }

    /**
     * Uses report/BankLogo.jpg rather than the shared logo.png. Every exception, including a
     * missing image, is swallowed.
     */
    public static void showMetroBankDepositSlip(List<Integer> paymentDetails, EntityManager entityManager) {
        try{
            HashMap map = new HashMap();
            map.put("paymentDetails", paymentDetails);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/BankLogo.jpg")));
            
            loadReport("MetroBankDepositSlip", map, entityManager);
        } catch (Exception e) {
        }
    }

    /**
     * The supplier and customer methods numbered 1 and 2 differ only in which layout file they
     * load; each takes the same start and end dates.
     */
    public static void showSupplierVatReport1(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            
            loadReport("SupplierVatableReport", map, entityManager);
        } catch (JRException e) {
        }
    }
    
    public static void showSupplierVatReport2(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            
            loadReport("SupplierVatableReport2", map, entityManager);
        } catch (JRException e) {
        }
    }
    
    public static void showCustomerVatReport1(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            
            loadReport("CustomerVatableReport", map, entityManager);
        } catch (JRException e) {
        }
    }
    
    public static void showCustomerVatReport2(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("startDate", startDate);
            map.put("endDate", endDate);
            
            loadReport("CustomerVatableReport2", map, entityManager);
        } catch (JRException e) {
        }
    }    

    /**
     * Takes no parameters; a JRException is ignored, so a failed fill shows nothing.
     */
    public static void showSalesOrderSummaryReport(EntityManager entityManager) {
        try {
            HashMap map = new HashMap();            
            
            loadReport("SalesOrderSummaryReport", map, entityManager);
        } catch (JRException e) {
        }
    }    
}
