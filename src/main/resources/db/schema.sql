-- Schema of the program (MariaDB, lower_case_table_names=1, no ONLY_FULL_GROUP_BY). FK columns are NULL-able; primitive-mapped columns NOT NULL DEFAULT 0.
SET FOREIGN_KEY_CHECKS=0;
DROP TABLE IF EXISTS `bank`;
CREATE TABLE `bank` (
  `BankCode` varchar(15) NOT NULL,
  `BankName` varchar(45) NULL,
  `Branch` varchar(45) NULL,
  `ContractFile` longblob NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`BankCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `bookletdetails`;
CREATE TABLE `bookletdetails` (
  `BookletDetailsID` bigint NOT NULL AUTO_INCREMENT,
  `BookletNo` varchar(45) NULL,
  `SupplierCode` varchar(45) NULL,
  `CheckNo` varchar(255) NULL,
  `Amount` double NULL,
  `CheckDate` datetime NULL,
  `Seq` int NULL,
  `PaymentDetailsID` bigint NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`BookletDetailsID`),
  KEY `IX_bookletdetails_BookletNo` (`BookletNo`),
  KEY `IX_bookletdetails_SupplierCode` (`SupplierCode`),
  KEY `IX_bookletdetails_PaymentDetailsID` (`PaymentDetailsID`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `bookletsummary`;
CREATE TABLE `bookletsummary` (
  `BookletNo` varchar(45) NOT NULL,
  `SiteCode` varchar(45) NULL,
  `BookletDate` datetime NULL,
  `CheckNoFrom` varchar(255) NULL,
  `CheckNoTo` varchar(255) NULL,
  `CustomerAccountID` bigint NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`BookletNo`),
  KEY `IX_bookletsummary_SiteCode` (`SiteCode`),
  KEY `IX_bookletsummary_CustomerAccountID` (`CustomerAccountID`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `checksreturn`;
CREATE TABLE `checksreturn` (
  `ChecksReturnID` bigint NOT NULL AUTO_INCREMENT,
  `CustomeraccountID` bigint NULL,
  `DocumentNo` varchar(45) NULL,
  `CheckNo` varchar(45) NULL,
  `CheckDate` datetime NULL,
  `Amount` double NULL,
  `ReasonCode` varchar(15) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ChecksReturnID`),
  KEY `IX_checksreturn_CustomeraccountID` (`CustomeraccountID`),
  KEY `IX_checksreturn_ReasonCode` (`ReasonCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `commission`;
CREATE TABLE `commission` (
  `CommissionID` bigint NOT NULL AUTO_INCREMENT,
  `Quantity` double NOT NULL DEFAULT 0,
  `Price` double NOT NULL DEFAULT 0,
  `Amount` double NOT NULL DEFAULT 0,
  `CommissionNo` varchar(20) NULL,
  `WithdrawalID` bigint NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CommissionID`),
  KEY `IX_commission_CommissionNo` (`CommissionNo`),
  KEY `IX_commission_WithdrawalID` (`WithdrawalID`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `commissionrate`;
CREATE TABLE `commissionrate` (
  `CommissionRateID` int NOT NULL,
  `Size` varchar(15) NULL,
  `InvoiceAmountFrom` double NOT NULL DEFAULT 0,
  `InvoiceAmountTo` double NOT NULL DEFAULT 0,
  `DaysFrom` int NOT NULL DEFAULT 0,
  `DaysTo` int NOT NULL DEFAULT 0,
  `Rate` double NOT NULL DEFAULT 0,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CommissionRateID`),
  KEY `IX_commissionrate_Size` (`Size`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `commissionsummary`;
CREATE TABLE `commissionsummary` (
  `CommissionNo` varchar(20) NOT NULL,
  `CommissionDate` date NULL,
  `SalesmanCode` varchar(15) NULL,
  `InvoiceDateFrom` datetime NULL,
  `InvoiceDateTo` datetime NULL,
  `TotalCommission` double NOT NULL DEFAULT 0,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CommissionNo`),
  KEY `IX_commissionsummary_SalesmanCode` (`SalesmanCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `counter`;
CREATE TABLE `counter` (
  `CounterNo` varchar(20) NOT NULL,
  `DocumentNo` varchar(255) NULL,
  `CounterDate` date NULL,
  `CustomerCode` varchar(45) NULL,
  `SiteCode` varchar(45) NULL,
  `PreparedBy` varchar(15) NULL,
  `Amount` double NOT NULL DEFAULT 0,
  `PaidAmount` double NOT NULL DEFAULT 0,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CounterNo`),
  KEY `IX_counter_CustomerCode` (`CustomerCode`),
  KEY `IX_counter_SiteCode` (`SiteCode`),
  KEY `IX_counter_PreparedBy` (`PreparedBy`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `credit`;
CREATE TABLE `credit` (
  `CreditID` bigint NOT NULL AUTO_INCREMENT,
  `WithdrawalNo` varchar(45) NULL,
  `PaidAmount` double NOT NULL DEFAULT 0,
  `CreditmemoNo` varchar(45) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CreditID`),
  KEY `IX_credit_WithdrawalNo` (`WithdrawalNo`),
  KEY `IX_credit_CreditmemoNo` (`CreditmemoNo`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `creditmemo`;
CREATE TABLE `creditmemo` (
  `CreditmemoNo` varchar(45) NOT NULL,
  `SiteCode` varchar(45) NULL,
  `DocumentNo` varchar(255) NULL,
  `DocumentDate` datetime NULL,
  `Remarks` varchar(255) NULL,
  `CustomerCode` varchar(45) NULL,
  `SalesManCode` varchar(15) NULL,
  `MemotypeCode` varchar(4) NULL,
  `MemoGroup` varchar(255) NULL,
  `ByGroup` tinyint(1) NOT NULL DEFAULT 0,
  `Amount` double NULL,
  `CounterNo` varchar(20) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CreditmemoNo`),
  KEY `IX_creditmemo_SiteCode` (`SiteCode`),
  KEY `IX_creditmemo_CustomerCode` (`CustomerCode`),
  KEY `IX_creditmemo_SalesManCode` (`SalesManCode`),
  KEY `IX_creditmemo_MemotypeCode` (`MemotypeCode`),
  KEY `IX_creditmemo_CounterNo` (`CounterNo`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `customeraccount`;
CREATE TABLE `customeraccount` (
  `CustomerAccountID` bigint NOT NULL AUTO_INCREMENT,
  `AccountNumber` varchar(255) NULL,
  `AccountName` varchar(255) NULL,
  `Print` tinyint(1) NOT NULL DEFAULT 0,
  `Type` char(1) NOT NULL,
  `EffectiveDate` datetime NULL,
  `CustomerCode` varchar(45) NULL,
  `BankCode` varchar(15) NULL,
  `SiteCode` varchar(45) NULL,
  `NewAccount` tinyint(1) NOT NULL DEFAULT 0,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CustomerAccountID`),
  KEY `IX_customeraccount_CustomerCode` (`CustomerCode`),
  KEY `IX_customeraccount_BankCode` (`BankCode`),
  KEY `IX_customeraccount_SiteCode` (`SiteCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `customeritem`;
CREATE TABLE `customeritem` (
  `CustomerItemID` bigint NOT NULL AUTO_INCREMENT,
  `CustomerItemNo` int NULL,
  `ItemCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `SupplierCode` varchar(45) NULL,
  `Price` double NULL,
  `Discount` varchar(255) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CustomerItemID`),
  KEY `IX_customeritem_CustomerItemNo` (`CustomerItemNo`),
  KEY `IX_customeritem_ItemCode` (`ItemCode`),
  KEY `IX_customeritem_CustomerCode` (`CustomerCode`),
  KEY `IX_customeritem_SupplierCode` (`SupplierCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `customeritemsummary`;
CREATE TABLE `customeritemsummary` (
  `CustomerItemNo` int NOT NULL,
  `CustomerCode` varchar(45) NULL,
  `SupplierCode` varchar(45) NULL,
  `Status` char(1) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CustomerItemNo`),
  KEY `IX_customeritemsummary_CustomerCode` (`CustomerCode`),
  KEY `IX_customeritemsummary_SupplierCode` (`SupplierCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `deposit`;
CREATE TABLE `deposit` (
  `DepositNo` varchar(20) NOT NULL,
  `DepositDate` date NULL,
  `CheckDateFrom` date NULL,
  `CheckDateTo` date NULL,
  `SiteCode` varchar(45) NULL,
  `CustomeraccountID` bigint NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`DepositNo`),
  KEY `IX_deposit_SiteCode` (`SiteCode`),
  KEY `IX_deposit_CustomeraccountID` (`CustomeraccountID`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `image`;
CREATE TABLE `image` (
  `ItemCode` varchar(45) NOT NULL,
  `Image` longblob NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `item`;
CREATE TABLE `item` (
  `ItemCode` varchar(45) NOT NULL,
  `ItemDesc` varchar(100) NULL,
  `ItemSpecs` varchar(100) NULL,
  `type` char(1) NOT NULL,
  `UseUnit` varchar(45) NULL,
  `ItemGroupCode` varchar(15) NULL,
  `BuyUnit` varchar(45) NULL,
  `Conversion` double NULL,
  `SellingPrice` double NULL,
  `SellingDiscount` varchar(255) NULL,
  `CommissionRate` double NULL,
  `Barcode` varchar(100) NULL,
  `MarkupPercent` double NULL,
  `SafetyStock` double NULL,
  `Moq` double NULL,
  `DefaultSupplier` int NULL,
  `Packing` varchar(255) NULL,
  `FixPrice` tinyint(1) NOT NULL DEFAULT 0,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  `BrandCode` varchar(15) NULL,
  `Make` varchar(45) NULL,
  `Model` varchar(45) NULL,
  `Supplier1` varchar(45) NULL,
  `Supplier2` varchar(45) NULL,
  `Supplier3` varchar(45) NULL,
  `Supplier4` varchar(45) NULL,
  `Supplier5` varchar(45) NULL,
  PRIMARY KEY (`ItemCode`),
  KEY `IX_item_UseUnit` (`UseUnit`),
  KEY `IX_item_ItemGroupCode` (`ItemGroupCode`),
  KEY `IX_item_BuyUnit` (`BuyUnit`),
  KEY `IX_item_DefaultSupplier` (`DefaultSupplier`),
  KEY `IX_item_BrandCode` (`BrandCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `itemrack`;
CREATE TABLE `itemrack` (
  `ItemRackID` bigint NOT NULL AUTO_INCREMENT,
  `RackID` bigint NULL,
  `ItemCode` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemRackID`),
  KEY `IX_itemrack_RackID` (`RackID`),
  KEY `IX_itemrack_ItemCode` (`ItemCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `itemsalesman`;
CREATE TABLE `itemsalesman` (
  `ItemSalesmanID` int NOT NULL AUTO_INCREMENT,
  `Commission` varchar(255) NULL,
  `ItemCode` varchar(45) NULL,
  `SalesManCode` varchar(15) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemSalesmanID`),
  KEY `IX_itemsalesman_ItemCode` (`ItemCode`),
  KEY `IX_itemsalesman_SalesManCode` (`SalesManCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `itemsub`;
CREATE TABLE `itemsub` (
  `ItemSubID` int NOT NULL AUTO_INCREMENT,
  `ItemCode` varchar(45) NULL,
  `AlternateCode` varchar(45) NULL,
  `Model` varchar(100) NULL,
  `Make` varchar(255) NULL,
  `Year` varchar(255) NULL,
  `Engine` varchar(255) NULL,
  `Remarks` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemSubID`),
  KEY `IX_itemsub_ItemCode` (`ItemCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `itemsupplier`;
CREATE TABLE `itemsupplier` (
  `ItemSupplierID` int NOT NULL AUTO_INCREMENT,
  `PriceDate` datetime NULL,
  `ItemCode` varchar(45) NULL,
  `Cost` double NULL,
  `Net` double NULL,
  `CostDiscount` varchar(100) NULL,
  `SupplierCode` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemSupplierID`),
  KEY `IX_itemsupplier_ItemCode` (`ItemCode`),
  KEY `IX_itemsupplier_SupplierCode` (`SupplierCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `memo`;
CREATE TABLE `memo` (
  `MemoNo` varchar(20) NOT NULL,
  `MemoDate` date NULL,
  `Remarks` varchar(255) NULL,
  `SiteCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `SupplierCode` varchar(45) NULL,
  `PreparedBy` varchar(15) NULL,
  `CounterNo` varchar(255) NULL,
  `Amount` double NULL,
  `PaidAmount` double NOT NULL DEFAULT 0,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`MemoNo`),
  KEY `IX_memo_SiteCode` (`SiteCode`),
  KEY `IX_memo_CustomerCode` (`CustomerCode`),
  KEY `IX_memo_SupplierCode` (`SupplierCode`),
  KEY `IX_memo_PreparedBy` (`PreparedBy`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `memotype`;
CREATE TABLE `memotype` (
  `MemotypeCode` varchar(4) NOT NULL,
  `MemotypeDesc` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`MemotypeCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `payment`;
CREATE TABLE `payment` (
  `PaymentID` bigint NOT NULL AUTO_INCREMENT,
  `WithdrawalNo` varchar(45) NULL,
  `ReceivingNo` varchar(45) NULL,
  `ReturnNo` varchar(45) NULL,
  `MemoNo` varchar(20) NULL,
  `CounterNo` varchar(20) NULL,
  `PaidAmount` double NOT NULL DEFAULT 0,
  `Adjustment` double NOT NULL DEFAULT 0,
  `PaymentNo` varchar(15) NULL,
  `Inventory` tinyint(1) NOT NULL DEFAULT 0,
  `DiscountRate` varchar(255) NULL,
  `DiscountAmount` double NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`PaymentID`),
  KEY `IX_payment_WithdrawalNo` (`WithdrawalNo`),
  KEY `IX_payment_ReceivingNo` (`ReceivingNo`),
  KEY `IX_payment_ReturnNo` (`ReturnNo`),
  KEY `IX_payment_MemoNo` (`MemoNo`),
  KEY `IX_payment_CounterNo` (`CounterNo`),
  KEY `IX_payment_PaymentNo` (`PaymentNo`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `paymentdetails`;
CREATE TABLE `paymentdetails` (
  `PaymentDetailsID` bigint NOT NULL AUTO_INCREMENT,
  `PaymentType` char(1) NOT NULL,
  `BankCode` varchar(15) NULL,
  `CustomeraccountID` bigint NULL,
  `AccountNo` varchar(255) NULL,
  `CheckNo` varchar(45) NULL,
  `DepositDate` datetime NULL,
  `ApprovedBy` varchar(15) NULL,
  `ApprovedDate` datetime NULL,
  `Amount` double NOT NULL DEFAULT 0,
  `PaymentNo` varchar(15) NULL,
  `Adjustment` double NOT NULL DEFAULT 0,
  `DepositNo` varchar(20) NULL,
  `CheckStatus` tinyint(1) NOT NULL DEFAULT 0,
  `OverAndUnderPaymentRef` varchar(15) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`PaymentDetailsID`),
  KEY `IX_paymentdetails_BankCode` (`BankCode`),
  KEY `IX_paymentdetails_CustomeraccountID` (`CustomeraccountID`),
  KEY `IX_paymentdetails_ApprovedBy` (`ApprovedBy`),
  KEY `IX_paymentdetails_PaymentNo` (`PaymentNo`),
  KEY `IX_paymentdetails_DepositNo` (`DepositNo`),
  KEY `IX_paymentdetails_OverAndUnderPaymentRef` (`OverAndUnderPaymentRef`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `paymentsummary`;
CREATE TABLE `paymentsummary` (
  `PaymentNo` varchar(15) NOT NULL,
  `SiteCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `SupplierCode` varchar(45) NULL,
  `PaymentDate` datetime NULL,
  `DocumentNo` varchar(255) NULL,
  `PaymentType` char(1) NOT NULL,
  `BankCode` varchar(15) NULL,
  `CheckNo` varchar(45) NULL,
  `DepositDate` datetime NULL,
  `PreparedBy` varchar(15) NULL,
  `PreparedDate` datetime NULL,
  `ApprovedBy` varchar(15) NULL,
  `ApprovedDate` datetime NULL,
  `Type` char(1) NOT NULL,
  `OverAndUnderAmount` double NULL,
  `UsedOverAndUnderAmount` double NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`PaymentNo`),
  KEY `IX_paymentsummary_SiteCode` (`SiteCode`),
  KEY `IX_paymentsummary_CustomerCode` (`CustomerCode`),
  KEY `IX_paymentsummary_SupplierCode` (`SupplierCode`),
  KEY `IX_paymentsummary_BankCode` (`BankCode`),
  KEY `IX_paymentsummary_PreparedBy` (`PreparedBy`),
  KEY `IX_paymentsummary_ApprovedBy` (`ApprovedBy`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `purchasing`;
CREATE TABLE `purchasing` (
  `PurchasingID` bigint NOT NULL AUTO_INCREMENT,
  `OrderQuantity` double NULL,
  `ReceivedQuantity` double NULL,
  `Price` double NULL,
  `Percentage1` float NOT NULL DEFAULT 0,
  `Percentage2` float NOT NULL DEFAULT 0,
  `Percentage3` float NOT NULL DEFAULT 0,
  `Percentage4` float NOT NULL DEFAULT 0,
  `Percentage5` float NOT NULL DEFAULT 0,
  `Amount` double NULL,
  `Remarks` varchar(255) NULL,
  `DeliveryDate` datetime NULL,
  `PurchasingNo` varchar(45) NULL,
  `ItemCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `RequestID` bigint NULL,
  `SalesOrderID` bigint NULL,
  `Discount` varchar(255) NULL,
  `Seq` int NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`PurchasingID`),
  KEY `IX_purchasing_PurchasingNo` (`PurchasingNo`),
  KEY `IX_purchasing_ItemCode` (`ItemCode`),
  KEY `IX_purchasing_CustomerCode` (`CustomerCode`),
  KEY `IX_purchasing_RequestID` (`RequestID`),
  KEY `IX_purchasing_SalesOrderID` (`SalesOrderID`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `purchasingsummary`;
CREATE TABLE `purchasingsummary` (
  `PurchasingNo` varchar(45) NOT NULL,
  `PurchasingDate` datetime NULL,
  `ApprovedDate` datetime NULL,
  `SiteCode` varchar(45) NULL,
  `PreparedBy` varchar(15) NULL,
  `ApprovedBy` varchar(15) NULL,
  `TermCode` varchar(15) NULL,
  `SupplierCode` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`PurchasingNo`),
  KEY `IX_purchasingsummary_SiteCode` (`SiteCode`),
  KEY `IX_purchasingsummary_PreparedBy` (`PreparedBy`),
  KEY `IX_purchasingsummary_ApprovedBy` (`ApprovedBy`),
  KEY `IX_purchasingsummary_TermCode` (`TermCode`),
  KEY `IX_purchasingsummary_SupplierCode` (`SupplierCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `rack`;
CREATE TABLE `rack` (
  `RackID` bigint NOT NULL AUTO_INCREMENT,
  `RackNo` varchar(255) NULL,
  `RackDesc` varchar(255) NULL,
  `SiteCode` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`RackID`),
  KEY `IX_rack_SiteCode` (`SiteCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `receiving`;
CREATE TABLE `receiving` (
  `ReceivingID` bigint NOT NULL AUTO_INCREMENT,
  `ReceivedQuantity` double NULL,
  `IssuedQuantity` double NULL,
  `Price` double NULL,
  `Percentage1` float NOT NULL DEFAULT 0,
  `Percentage2` float NOT NULL DEFAULT 0,
  `Percentage3` float NOT NULL DEFAULT 0,
  `Percentage4` float NOT NULL DEFAULT 0,
  `Percentage5` float NOT NULL DEFAULT 0,
  `Amount` double NULL,
  `PaidAmount` double NOT NULL DEFAULT 0,
  `BatchNo` varchar(255) NULL,
  `PreviousMileage` double NULL,
  `CurrentMileage` double NULL,
  `CODDisc` double NULL,
  `Seq` int NULL,
  `PurchasingID` bigint NULL,
  `Remarks` varchar(255) NULL,
  `Memo` varchar(255) NULL,
  `ReceivingNo` varchar(45) NULL,
  `ItemCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `MemoNo` varchar(20) NULL,
  `UCDisc` varchar(255) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ReceivingID`),
  KEY `IX_receiving_PurchasingID` (`PurchasingID`),
  KEY `IX_receiving_ReceivingNo` (`ReceivingNo`),
  KEY `IX_receiving_ItemCode` (`ItemCode`),
  KEY `IX_receiving_CustomerCode` (`CustomerCode`),
  KEY `IX_receiving_MemoNo` (`MemoNo`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `receivingsummary`;
CREATE TABLE `receivingsummary` (
  `ReceivingNo` varchar(45) NOT NULL,
  `DocumentDate` datetime NULL,
  `DeliveryDate` datetime NULL,
  `ActualReceivedDate` datetime NULL,
  `ApprovedDate` datetime NULL,
  `ContainerNo` varchar(255) NULL,
  `Remarks` varchar(255) NULL,
  `SiteCode` varchar(45) NULL,
  `TypeCode` varchar(15) NULL,
  `TermCode` varchar(15) NULL,
  `ReceiptNo` varchar(45) NULL,
  `SupplierCode` varchar(45) NULL,
  `ReceivedBy` varchar(15) NULL,
  `PreparedBy` varchar(15) NULL,
  `ApprovedBy` varchar(15) NULL,
  `ShipperCode` varchar(15) NULL,
  `Type` char(1) NOT NULL,
  `Vatable` tinyint(1) NOT NULL DEFAULT 0,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ReceivingNo`),
  KEY `IX_receivingsummary_SiteCode` (`SiteCode`),
  KEY `IX_receivingsummary_TypeCode` (`TypeCode`),
  KEY `IX_receivingsummary_TermCode` (`TermCode`),
  KEY `IX_receivingsummary_SupplierCode` (`SupplierCode`),
  KEY `IX_receivingsummary_ReceivedBy` (`ReceivedBy`),
  KEY `IX_receivingsummary_PreparedBy` (`PreparedBy`),
  KEY `IX_receivingsummary_ApprovedBy` (`ApprovedBy`),
  KEY `IX_receivingsummary_ShipperCode` (`ShipperCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `requestsummary`;
CREATE TABLE `requestsummary` (
  `RequestNo` varchar(20) NOT NULL,
  `RequestDate` date NULL,
  `Remarks` varchar(100) NULL,
  `SiteCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `PreparedBy` varchar(15) NULL,
  `DeclaredValue` double NOT NULL DEFAULT 0,
  `TruckingCode` varchar(15) NULL,
  `Percentage` varchar(255) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`RequestNo`),
  KEY `IX_requestsummary_SiteCode` (`SiteCode`),
  KEY `IX_requestsummary_CustomerCode` (`CustomerCode`),
  KEY `IX_requestsummary_PreparedBy` (`PreparedBy`),
  KEY `IX_requestsummary_TruckingCode` (`TruckingCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `salesman`;
CREATE TABLE `salesman` (
  `SalesManCode` varchar(15) NOT NULL,
  `SalesManName` varchar(45) NULL,
  `Commission` varchar(255) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`SalesManCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `salesorder`;
CREATE TABLE `salesorder` (
  `SalesOrderID` bigint NOT NULL AUTO_INCREMENT,
  `SalesOrderNo` varchar(45) NULL,
  `PurchasingNo` varchar(45) NULL,
  `ItemCode` varchar(45) NULL,
  `OrderQuantity` double NULL,
  `ReceivedQuantity` double NULL,
  `Price` double NULL,
  `Percentage1` float NOT NULL DEFAULT 0,
  `Percentage2` float NOT NULL DEFAULT 0,
  `Percentage3` float NOT NULL DEFAULT 0,
  `Percentage4` float NOT NULL DEFAULT 0,
  `Percentage5` float NOT NULL DEFAULT 0,
  `Discount` varchar(255) NULL,
  `DiscountAmount` double NULL,
  `Amount` double NULL,
  `Seq` int NULL,
  `Count` int NULL,
  `GeneratePO` tinyint(1) NOT NULL DEFAULT 0,
  `CommissionRate` double NOT NULL DEFAULT 0,
  `OnHand` double NULL,
  `SiteCode` varchar(45) NULL,
  `Remarks` varchar(255) NULL,
  `SpecialPrice` tinyint(1) NOT NULL DEFAULT 0,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`SalesOrderID`),
  KEY `IX_salesorder_SalesOrderNo` (`SalesOrderNo`),
  KEY `IX_salesorder_PurchasingNo` (`PurchasingNo`),
  KEY `IX_salesorder_ItemCode` (`ItemCode`),
  KEY `IX_salesorder_SiteCode` (`SiteCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `salesordersummary`;
CREATE TABLE `salesordersummary` (
  `SalesOrderNo` varchar(45) NOT NULL,
  `SiteCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `OrderDate` datetime NULL,
  `TermCode` varchar(15) NULL,
  `Remarks` varchar(255) NULL,
  `PreparedBy` varchar(15) NULL,
  `ApprovedBy` varchar(15) NULL,
  `ApprovedDate` datetime NULL,
  `Type` varchar(15) NULL,
  `Discount` varchar(255) NULL,
  `AreaCode` varchar(15) NULL,
  `TruckingCode` varchar(15) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`SalesOrderNo`),
  KEY `IX_salesordersummary_SiteCode` (`SiteCode`),
  KEY `IX_salesordersummary_CustomerCode` (`CustomerCode`),
  KEY `IX_salesordersummary_TermCode` (`TermCode`),
  KEY `IX_salesordersummary_PreparedBy` (`PreparedBy`),
  KEY `IX_salesordersummary_ApprovedBy` (`ApprovedBy`),
  KEY `IX_salesordersummary_Type` (`Type`),
  KEY `IX_salesordersummary_AreaCode` (`AreaCode`),
  KEY `IX_salesordersummary_TruckingCode` (`TruckingCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `site`;
CREATE TABLE `site` (
  `SiteCode` varchar(45) NOT NULL,
  `SiteName` varchar(45) NULL,
  `AreaCode` varchar(15) NULL,
  `CompanyName` varchar(45) NULL,
  `Address1` varchar(45) NULL,
  `Address2` varchar(45) NULL,
  `TelephoneNo` varchar(45) NULL,
  `SalesItemLimit` int NOT NULL DEFAULT 0,
  `VatPercentage` double NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`SiteCode`),
  KEY `IX_site_AreaCode` (`AreaCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `size`;
CREATE TABLE `size` (
  `SizeCode` varchar(15) NOT NULL,
  `SizeDesc` varchar(45) NULL,
  `TireSize` varchar(15) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`SizeCode`),
  KEY `IX_size_TireSize` (`TireSize`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `supplier`;
CREATE TABLE `supplier` (
  `SupplierCode` varchar(45) NOT NULL,
  `SupplierName` varchar(100) NULL,
  `ContactPerson` varchar(45) NULL,
  `Position` varchar(45) NULL,
  `PhoneNo` varchar(45) NULL,
  `FaxNo` varchar(45) NULL,
  `Address` varchar(255) NULL,
  `Address2` varchar(255) NULL,
  `VATNo` varchar(45) NULL,
  `Tin` varchar(45) NULL,
  `AreaCode` varchar(15) NULL,
  `TermCode` varchar(15) NULL,
  `SubName` varchar(255) NULL,
  `Type` char(1) NOT NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`SupplierCode`),
  KEY `IX_supplier_AreaCode` (`AreaCode`),
  KEY `IX_supplier_TermCode` (`TermCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `unitofmeasure`;
CREATE TABLE `unitofmeasure` (
  `UnitOfMeasureCode` varchar(45) NOT NULL,
  `UnitOfMeasureDesc` varchar(15) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`UnitOfMeasureCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `withdrawal`;
CREATE TABLE `withdrawal` (
  `WithdrawalID` bigint NOT NULL AUTO_INCREMENT,
  `Seq` int NULL,
  `Size` varchar(255) NULL,
  `SizeCode` varchar(15) NULL,
  `ReleasedQuantity` double NULL,
  `ReceivedQuantity` double NULL,
  `ReturnQuantity` double NULL,
  `VariancePercent` float NULL,
  `Price` double NULL,
  `Discount` varchar(255) NULL,
  `DiscountAmount` double NULL,
  `Percentage1` float NULL,
  `Percentage2` float NULL,
  `Percentage3` float NULL,
  `Percentage4` float NULL,
  `Percentage5` float NULL,
  `PaidAmount` double NOT NULL DEFAULT 0,
  `Amount` double NULL,
  `Remarks` varchar(100) NULL,
  `Memo` varchar(100) NULL,
  `WithdrawalNo` varchar(45) NULL,
  `ReceivingID` bigint NULL,
  `SalesOrderID` bigint NULL,
  `ItemCode` varchar(45) NULL,
  `MemoNo` varchar(20) NULL,
  `CommissionNo` varchar(20) NULL,
  `Inventory` tinyint(1) NOT NULL DEFAULT 0,
  `CommissionRate` varchar(255) NULL,
  `SpecialPrice` tinyint(1) NOT NULL DEFAULT 0,
  `SiteCodeDetail` varchar(45) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`WithdrawalID`),
  KEY `IX_withdrawal_SizeCode` (`SizeCode`),
  KEY `IX_withdrawal_WithdrawalNo` (`WithdrawalNo`),
  KEY `IX_withdrawal_ReceivingID` (`ReceivingID`),
  KEY `IX_withdrawal_SalesOrderID` (`SalesOrderID`),
  KEY `IX_withdrawal_ItemCode` (`ItemCode`),
  KEY `IX_withdrawal_MemoNo` (`MemoNo`),
  KEY `IX_withdrawal_CommissionNo` (`CommissionNo`),
  KEY `IX_withdrawal_SiteCodeDetail` (`SiteCodeDetail`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `withdrawalsummary`;
CREATE TABLE `withdrawalsummary` (
  `WithdrawalNo` varchar(45) NOT NULL,
  `SiteCode` varchar(45) NULL,
  `DocumentNo` varchar(255) NULL,
  `DocumentDate` datetime NULL,
  `DeliveryDate` datetime NULL,
  `ApprovedDate` datetime NULL,
  `TypeCode` varchar(15) NULL,
  `Discount` varchar(255) NULL,
  `EWT` tinyint(1) NOT NULL DEFAULT 0,
  `StatementNo` varchar(255) NULL,
  `Remarks` varchar(255) NULL,
  `StatementDate` date NULL,
  `CounterNo` varchar(20) NULL,
  `TermCode` varchar(15) NULL,
  `ApprovedBy` varchar(15) NULL,
  `PreparedBy` varchar(15) NULL,
  `CustomerCode` varchar(45) NULL,
  `SalesManCode` varchar(15) NULL,
  `DiscountCode1` varchar(45) NULL,
  `DiscountCode2` varchar(45) NULL,
  `ORAmount` double NULL,
  `MemotypeCode` varchar(4) NULL,
  `CustomerDiscount` double NULL,
  `CODDisc` double NULL,
  `TruckingCode` varchar(15) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`WithdrawalNo`),
  KEY `IX_withdrawalsummary_SiteCode` (`SiteCode`),
  KEY `IX_withdrawalsummary_TypeCode` (`TypeCode`),
  KEY `IX_withdrawalsummary_CounterNo` (`CounterNo`),
  KEY `IX_withdrawalsummary_TermCode` (`TermCode`),
  KEY `IX_withdrawalsummary_ApprovedBy` (`ApprovedBy`),
  KEY `IX_withdrawalsummary_PreparedBy` (`PreparedBy`),
  KEY `IX_withdrawalsummary_CustomerCode` (`CustomerCode`),
  KEY `IX_withdrawalsummary_SalesManCode` (`SalesManCode`),
  KEY `IX_withdrawalsummary_DiscountCode1` (`DiscountCode1`),
  KEY `IX_withdrawalsummary_DiscountCode2` (`DiscountCode2`),
  KEY `IX_withdrawalsummary_MemotypeCode` (`MemotypeCode`),
  KEY `IX_withdrawalsummary_TruckingCode` (`TruckingCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `access`;
CREATE TABLE `access` (
  `AccessCode` varchar(100) NOT NULL,
  `Status` char(1) NOT NULL,
  `CreatedDate` datetime NULL,
  PRIMARY KEY (`AccessCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `area`;
CREATE TABLE `area` (
  `AreaCode` varchar(15) NOT NULL,
  `AreaDesc` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`AreaCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `category`;
CREATE TABLE `category` (
  `CategoryCode` varchar(15) NOT NULL,
  `CategoryName` varchar(45) NOT NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CategoryCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `customer`;
CREATE TABLE `customer` (
  `CustomerCode` varchar(45) NOT NULL,
  `CustomerName` varchar(100) NOT NULL,
  `Address` varchar(255) NULL,
  `PhoneNo4` varchar(45) NULL,
  `SalesManCode` varchar(15) NULL,
  `TermCode` varchar(15) NULL,
  `TruckingCode` varchar(15) NULL,
  `AreaCode` varchar(15) NULL,
  `CreditLimit` double NULL,
  `MotherCustomer` varchar(45) NULL,
  `Type` varchar(15) NULL,
  `PhoneNo1` varchar(45) NULL,
  `PhoneNo2` varchar(45) NULL,
  `PhoneNo3` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`CustomerCode`),
  KEY `IX_customer_SalesManCode` (`SalesManCode`),
  KEY `IX_customer_TermCode` (`TermCode`),
  KEY `IX_customer_TruckingCode` (`TruckingCode`),
  KEY `IX_customer_AreaCode` (`AreaCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `discount`;
CREATE TABLE `discount` (
  `DiscountCode` varchar(15) NOT NULL,
  `DiscountDesc` varchar(45) NULL,
  `Discount` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`DiscountCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `employee`;
CREATE TABLE `employee` (
  `EmployeeCode` varchar(15) NOT NULL,
  `EmployeeName` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`EmployeeCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `itemgroup`;
CREATE TABLE `itemgroup` (
  `ItemGroupCode` varchar(15) NOT NULL,
  `ItemGroupDesc` varchar(45) NOT NULL,
  `CategoryCode` varchar(15) NULL,
  `SeriesCode` varchar(45) NULL,
  `Inventory` int NOT NULL DEFAULT 0,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemGroupCode`),
  KEY `IX_itemgroup_CategoryCode` (`CategoryCode`),
  KEY `IX_itemgroup_SeriesCode` (`SeriesCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `itemitem`;
CREATE TABLE `itemitem` (
  `ItemItemID` bigint NOT NULL AUTO_INCREMENT,
  `ItemCode` varchar(45) NOT NULL,
  `ItemCode2` varchar(45) NULL,
  `Quantity` double NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemItemID`),
  KEY `IX_itemitem_ItemCode` (`ItemCode`),
  KEY `IX_itemitem_ItemCode2` (`ItemCode2`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `itemprice`;
CREATE TABLE `itemprice` (
  `ItemPriceID` bigint NOT NULL AUTO_INCREMENT,
  `ItemCode` varchar(45) NOT NULL,
  `Price` double NULL,
  `EffectivityDate` date NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ItemPriceID`),
  KEY `IX_itemprice_ItemCode` (`ItemCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `payrollhours`;
CREATE TABLE `payrollhours` (
  `PayrollHoursID` bigint NOT NULL AUTO_INCREMENT,
  `PayrollNo` varchar(20) NULL,
  `EmployeeCode` varchar(15) NULL,
  `WorkDate` date NULL,
  `Hours` double NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`PayrollHoursID`),
  KEY `IX_payrollhours_EmployeeCode` (`EmployeeCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `reason`;
CREATE TABLE `reason` (
  `ReasonCode` varchar(15) NOT NULL,
  `ReasonDesc` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ReasonCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `request`;
CREATE TABLE `request` (
  `RequestID` bigint NOT NULL AUTO_INCREMENT,
  `RequestNo` varchar(20) NULL,
  `WithdrawalNo` varchar(45) NULL,
  `Amount` double NOT NULL DEFAULT 0,
  `Remarks` varchar(100) NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`RequestID`),
  KEY `IX_request_RequestNo` (`RequestNo`),
  KEY `IX_request_WithdrawalNo` (`WithdrawalNo`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `series`;
CREATE TABLE `series` (
  `SeriesCode` varchar(45) NOT NULL,
  `SeriesDesc` varchar(45) NULL,
  `LastSeries` int NOT NULL DEFAULT 0,
  `SeriesLength` int NOT NULL DEFAULT 0,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`SeriesCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `shipper`;
CREATE TABLE `shipper` (
  `ShipperCode` varchar(15) NOT NULL,
  `ShipperName` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ShipperCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `system`;
CREATE TABLE `system` (
  `SystemID` int NOT NULL AUTO_INCREMENT,
  `Version` varchar(10) NOT NULL,
  PRIMARY KEY (`SystemID`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `terms`;
CREATE TABLE `terms` (
  `TermCode` varchar(15) NOT NULL,
  `TermDesc` varchar(45) NULL,
  `NumberOfDays` int NOT NULL DEFAULT 0,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`TermCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `transactiontype`;
CREATE TABLE `transactiontype` (
  `TypeCode` varchar(15) NOT NULL,
  `TypeDesc` varchar(45) NULL,
  `SeriesCode` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`TypeCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `trucking`;
CREATE TABLE `trucking` (
  `TruckingCode` varchar(15) NOT NULL,
  `TruckingName` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`TruckingCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `user`;
CREATE TABLE `user` (
  `UserCode` varchar(15) NOT NULL,
  `UserName` varchar(45) NULL,
  `Password` varchar(45) NOT NULL,
  `GroupCode` varchar(15) NULL,
  `SiteCode` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`UserCode`),
  KEY `IX_user_GroupCode` (`GroupCode`),
  KEY `IX_user_SiteCode` (`SiteCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `usergroup`;
CREATE TABLE `usergroup` (
  `GroupCode` varchar(15) NOT NULL,
  `GroupDesc` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`GroupCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `usergroupaccess`;
CREATE TABLE `usergroupaccess` (
  `UserGroupAccessID` bigint NOT NULL AUTO_INCREMENT,
  `GroupCode` varchar(15) NOT NULL,
  `AccessCode` varchar(100) NOT NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`UserGroupAccessID`),
  KEY `IX_usergroupaccess_GroupCode` (`GroupCode`),
  KEY `IX_usergroupaccess_AccessCode` (`AccessCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `withdrawalreturn`;
CREATE TABLE `withdrawalreturn` (
  `ReturnNo` varchar(45) NOT NULL,
  `SiteCode` varchar(45) NULL,
  `CustomerCode` varchar(45) NULL,
  `ReturnDate` datetime NULL,
  `DocumentNo` varchar(45) NULL,
  `Remarks` varchar(255) NULL,
  `Amount` double NULL,
  `PaidAmount` double NULL,
  `CounterNo` varchar(20) NULL,
  `PreparedBy` varchar(15) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ReturnNo`),
  KEY `IX_withdrawalreturn_SiteCode` (`SiteCode`),
  KEY `IX_withdrawalreturn_CustomerCode` (`CustomerCode`),
  KEY `IX_withdrawalreturn_CounterNo` (`CounterNo`),
  KEY `IX_withdrawalreturn_PreparedBy` (`PreparedBy`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `withdrawalreturndetail`;
CREATE TABLE `withdrawalreturndetail` (
  `ReturnDetailID` bigint NOT NULL AUTO_INCREMENT,
  `ReturnNo` varchar(45) NOT NULL,
  `WithdrawalID` bigint NULL,
  `Quantity` double NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`ReturnDetailID`),
  KEY `IX_withdrawalreturndetail_ReturnNo` (`ReturnNo`),
  KEY `IX_withdrawalreturndetail_WithdrawalID` (`WithdrawalID`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `brand`;
CREATE TABLE `brand` (
  `BrandCode` varchar(15) NOT NULL,
  `BrandName` varchar(45) NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`BrandCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `transfer`;
CREATE TABLE `transfer` (
  `TransferID` bigint NOT NULL AUTO_INCREMENT,
  `TransferNo` varchar(45) NOT NULL,
  `ItemCode` varchar(45) NULL,
  `Quantity` double NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`TransferID`),
  KEY `IX_transfer_TransferNo` (`TransferNo`),
  KEY `IX_transfer_ItemCode` (`ItemCode`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
DROP TABLE IF EXISTS `transfersummary`;
CREATE TABLE `transfersummary` (
  `TransferNo` varchar(45) NOT NULL,
  `SiteCode1` varchar(45) NULL,
  `SiteCode2` varchar(45) NULL,
  `TransferDate` datetime NULL,
  `Status` char(1) NOT NULL,
  `CreatedID` varchar(15) NOT NULL,
  `CreatedDate` datetime NOT NULL,
  `UpdatedID` varchar(15) NULL,
  `UpdatedDate` datetime NULL,
  PRIMARY KEY (`TransferNo`),
  KEY `IX_transfersummary_SiteCode1` (`SiteCode1`),
  KEY `IX_transfersummary_SiteCode2` (`SiteCode2`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
ALTER TABLE `bookletdetails` ADD CONSTRAINT `FK_bookletdetails_BookletNo` FOREIGN KEY (`BookletNo`) REFERENCES `bookletsummary` (`BookletNo`);
ALTER TABLE `bookletdetails` ADD CONSTRAINT `FK_bookletdetails_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `bookletdetails` ADD CONSTRAINT `FK_bookletdetails_PaymentDetailsID` FOREIGN KEY (`PaymentDetailsID`) REFERENCES `paymentdetails` (`PaymentDetailsID`);
ALTER TABLE `bookletsummary` ADD CONSTRAINT `FK_bookletsummary_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `bookletsummary` ADD CONSTRAINT `FK_bookletsummary_CustomerAccountID` FOREIGN KEY (`CustomerAccountID`) REFERENCES `customeraccount` (`CustomerAccountID`);
ALTER TABLE `checksreturn` ADD CONSTRAINT `FK_checksreturn_CustomeraccountID` FOREIGN KEY (`CustomeraccountID`) REFERENCES `customeraccount` (`CustomeraccountID`);
ALTER TABLE `checksreturn` ADD CONSTRAINT `FK_checksreturn_ReasonCode` FOREIGN KEY (`ReasonCode`) REFERENCES `reason` (`ReasonCode`);
ALTER TABLE `commission` ADD CONSTRAINT `FK_commission_CommissionNo` FOREIGN KEY (`CommissionNo`) REFERENCES `commissionsummary` (`CommissionNo`);
ALTER TABLE `commission` ADD CONSTRAINT `FK_commission_WithdrawalID` FOREIGN KEY (`WithdrawalID`) REFERENCES `withdrawal` (`WithdrawalID`);
ALTER TABLE `commissionrate` ADD CONSTRAINT `FK_commissionrate_Size` FOREIGN KEY (`Size`) REFERENCES `size` (`SizeCode`);
ALTER TABLE `commissionsummary` ADD CONSTRAINT `FK_commissionsummary_SalesmanCode` FOREIGN KEY (`SalesmanCode`) REFERENCES `salesman` (`SalesmanCode`);
ALTER TABLE `counter` ADD CONSTRAINT `FK_counter_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `counter` ADD CONSTRAINT `FK_counter_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `counter` ADD CONSTRAINT `FK_counter_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `credit` ADD CONSTRAINT `FK_credit_WithdrawalNo` FOREIGN KEY (`WithdrawalNo`) REFERENCES `withdrawalsummary` (`WithdrawalNo`);
ALTER TABLE `credit` ADD CONSTRAINT `FK_credit_CreditmemoNo` FOREIGN KEY (`CreditmemoNo`) REFERENCES `creditmemo` (`CreditmemoNo`);
ALTER TABLE `creditmemo` ADD CONSTRAINT `FK_creditmemo_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `creditmemo` ADD CONSTRAINT `FK_creditmemo_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `creditmemo` ADD CONSTRAINT `FK_creditmemo_SalesManCode` FOREIGN KEY (`SalesManCode`) REFERENCES `salesman` (`SalesManCode`);
ALTER TABLE `creditmemo` ADD CONSTRAINT `FK_creditmemo_MemotypeCode` FOREIGN KEY (`MemotypeCode`) REFERENCES `memotype` (`MemotypeCode`);
ALTER TABLE `creditmemo` ADD CONSTRAINT `FK_creditmemo_CounterNo` FOREIGN KEY (`CounterNo`) REFERENCES `counter` (`CounterNo`);
ALTER TABLE `customeraccount` ADD CONSTRAINT `FK_customeraccount_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `customeraccount` ADD CONSTRAINT `FK_customeraccount_BankCode` FOREIGN KEY (`BankCode`) REFERENCES `bank` (`BankCode`);
ALTER TABLE `customeraccount` ADD CONSTRAINT `FK_customeraccount_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `customeritem` ADD CONSTRAINT `FK_customeritem_CustomerItemNo` FOREIGN KEY (`CustomerItemNo`) REFERENCES `customeritemsummary` (`CustomerItemNo`);
ALTER TABLE `customeritem` ADD CONSTRAINT `FK_customeritem_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `customeritem` ADD CONSTRAINT `FK_customeritem_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `customeritem` ADD CONSTRAINT `FK_customeritem_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `customeritemsummary` ADD CONSTRAINT `FK_customeritemsummary_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `customeritemsummary` ADD CONSTRAINT `FK_customeritemsummary_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `deposit` ADD CONSTRAINT `FK_deposit_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `deposit` ADD CONSTRAINT `FK_deposit_CustomeraccountID` FOREIGN KEY (`CustomeraccountID`) REFERENCES `customeraccount` (`CustomeraccountID`);
ALTER TABLE `item` ADD CONSTRAINT `FK_item_UseUnit` FOREIGN KEY (`UseUnit`) REFERENCES `unitofmeasure` (`UnitOfMeasureCode`);
ALTER TABLE `item` ADD CONSTRAINT `FK_item_ItemGroupCode` FOREIGN KEY (`ItemGroupCode`) REFERENCES `itemgroup` (`ItemGroupCode`);
ALTER TABLE `item` ADD CONSTRAINT `FK_item_BuyUnit` FOREIGN KEY (`BuyUnit`) REFERENCES `unitofmeasure` (`UnitOfMeasureCode`);
ALTER TABLE `item` ADD CONSTRAINT `FK_item_DefaultSupplier` FOREIGN KEY (`DefaultSupplier`) REFERENCES `itemsupplier` (`ItemSupplierID`) ON DELETE SET NULL;
ALTER TABLE `item` ADD CONSTRAINT `FK_item_BrandCode` FOREIGN KEY (`BrandCode`) REFERENCES `brand` (`BrandCode`);
ALTER TABLE `itemrack` ADD CONSTRAINT `FK_itemrack_RackID` FOREIGN KEY (`RackID`) REFERENCES `rack` (`RackID`);
ALTER TABLE `itemrack` ADD CONSTRAINT `FK_itemrack_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `itemsalesman` ADD CONSTRAINT `FK_itemsalesman_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `itemsalesman` ADD CONSTRAINT `FK_itemsalesman_SalesManCode` FOREIGN KEY (`SalesManCode`) REFERENCES `salesman` (`SalesManCode`);
ALTER TABLE `itemsub` ADD CONSTRAINT `FK_itemsub_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `itemsupplier` ADD CONSTRAINT `FK_itemsupplier_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `itemsupplier` ADD CONSTRAINT `FK_itemsupplier_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `memo` ADD CONSTRAINT `FK_memo_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `memo` ADD CONSTRAINT `FK_memo_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `memo` ADD CONSTRAINT `FK_memo_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `memo` ADD CONSTRAINT `FK_memo_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `payment` ADD CONSTRAINT `FK_payment_WithdrawalNo` FOREIGN KEY (`WithdrawalNo`) REFERENCES `withdrawalsummary` (`WithdrawalNo`);
ALTER TABLE `payment` ADD CONSTRAINT `FK_payment_ReceivingNo` FOREIGN KEY (`ReceivingNo`) REFERENCES `receivingsummary` (`ReceivingNo`);
ALTER TABLE `payment` ADD CONSTRAINT `FK_payment_ReturnNo` FOREIGN KEY (`ReturnNo`) REFERENCES `withdrawalreturn` (`ReturnNo`);
ALTER TABLE `payment` ADD CONSTRAINT `FK_payment_MemoNo` FOREIGN KEY (`MemoNo`) REFERENCES `memo` (`MemoNo`);
ALTER TABLE `payment` ADD CONSTRAINT `FK_payment_CounterNo` FOREIGN KEY (`CounterNo`) REFERENCES `counter` (`CounterNo`);
ALTER TABLE `payment` ADD CONSTRAINT `FK_payment_PaymentNo` FOREIGN KEY (`PaymentNo`) REFERENCES `paymentsummary` (`PaymentNo`);
ALTER TABLE `paymentdetails` ADD CONSTRAINT `FK_paymentdetails_BankCode` FOREIGN KEY (`BankCode`) REFERENCES `bank` (`bankCode`);
ALTER TABLE `paymentdetails` ADD CONSTRAINT `FK_paymentdetails_CustomeraccountID` FOREIGN KEY (`CustomeraccountID`) REFERENCES `customeraccount` (`CustomeraccountID`);
ALTER TABLE `paymentdetails` ADD CONSTRAINT `FK_paymentdetails_ApprovedBy` FOREIGN KEY (`ApprovedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `paymentdetails` ADD CONSTRAINT `FK_paymentdetails_PaymentNo` FOREIGN KEY (`PaymentNo`) REFERENCES `paymentsummary` (`PaymentNo`);
ALTER TABLE `paymentdetails` ADD CONSTRAINT `FK_paymentdetails_DepositNo` FOREIGN KEY (`DepositNo`) REFERENCES `deposit` (`DepositNo`);
ALTER TABLE `paymentdetails` ADD CONSTRAINT `FK_paymentdetails_OverAndUnderPaymentRef` FOREIGN KEY (`OverAndUnderPaymentRef`) REFERENCES `paymentsummary` (`PaymentNo`);
ALTER TABLE `paymentsummary` ADD CONSTRAINT `FK_paymentsummary_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `paymentsummary` ADD CONSTRAINT `FK_paymentsummary_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `paymentsummary` ADD CONSTRAINT `FK_paymentsummary_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `paymentsummary` ADD CONSTRAINT `FK_paymentsummary_BankCode` FOREIGN KEY (`BankCode`) REFERENCES `bank` (`bankCode`);
ALTER TABLE `paymentsummary` ADD CONSTRAINT `FK_paymentsummary_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `paymentsummary` ADD CONSTRAINT `FK_paymentsummary_ApprovedBy` FOREIGN KEY (`ApprovedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `purchasing` ADD CONSTRAINT `FK_purchasing_PurchasingNo` FOREIGN KEY (`PurchasingNo`) REFERENCES `purchasingsummary` (`PurchasingNo`);
ALTER TABLE `purchasing` ADD CONSTRAINT `FK_purchasing_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `purchasing` ADD CONSTRAINT `FK_purchasing_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `purchasing` ADD CONSTRAINT `FK_purchasing_RequestID` FOREIGN KEY (`RequestID`) REFERENCES `request` (`RequestID`);
ALTER TABLE `purchasing` ADD CONSTRAINT `FK_purchasing_SalesOrderID` FOREIGN KEY (`SalesOrderID`) REFERENCES `salesorder` (`SalesOrderID`);
ALTER TABLE `purchasingsummary` ADD CONSTRAINT `FK_purchasingsummary_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `purchasingsummary` ADD CONSTRAINT `FK_purchasingsummary_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `purchasingsummary` ADD CONSTRAINT `FK_purchasingsummary_ApprovedBy` FOREIGN KEY (`ApprovedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `purchasingsummary` ADD CONSTRAINT `FK_purchasingsummary_TermCode` FOREIGN KEY (`TermCode`) REFERENCES `terms` (`TermCode`);
ALTER TABLE `purchasingsummary` ADD CONSTRAINT `FK_purchasingsummary_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `rack` ADD CONSTRAINT `FK_rack_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `receiving` ADD CONSTRAINT `FK_receiving_PurchasingID` FOREIGN KEY (`PurchasingID`) REFERENCES `purchasing` (`PurchasingID`);
ALTER TABLE `receiving` ADD CONSTRAINT `FK_receiving_ReceivingNo` FOREIGN KEY (`ReceivingNo`) REFERENCES `receivingsummary` (`ReceivingNo`);
ALTER TABLE `receiving` ADD CONSTRAINT `FK_receiving_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `receiving` ADD CONSTRAINT `FK_receiving_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `receiving` ADD CONSTRAINT `FK_receiving_MemoNo` FOREIGN KEY (`MemoNo`) REFERENCES `memo` (`MemoNo`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_TypeCode` FOREIGN KEY (`TypeCode`) REFERENCES `transactiontype` (`TypeCode`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_TermCode` FOREIGN KEY (`TermCode`) REFERENCES `terms` (`TermCode`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_SupplierCode` FOREIGN KEY (`SupplierCode`) REFERENCES `supplier` (`SupplierCode`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_ReceivedBy` FOREIGN KEY (`ReceivedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_ApprovedBy` FOREIGN KEY (`ApprovedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `receivingsummary` ADD CONSTRAINT `FK_receivingsummary_ShipperCode` FOREIGN KEY (`ShipperCode`) REFERENCES `shipper` (`ShipperCode`);
ALTER TABLE `requestsummary` ADD CONSTRAINT `FK_requestsummary_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `requestsummary` ADD CONSTRAINT `FK_requestsummary_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `requestsummary` ADD CONSTRAINT `FK_requestsummary_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `requestsummary` ADD CONSTRAINT `FK_requestsummary_TruckingCode` FOREIGN KEY (`TruckingCode`) REFERENCES `trucking` (`TruckingCode`);
ALTER TABLE `salesorder` ADD CONSTRAINT `FK_salesorder_SalesOrderNo` FOREIGN KEY (`SalesOrderNo`) REFERENCES `salesordersummary` (`SalesOrderNo`);
ALTER TABLE `salesorder` ADD CONSTRAINT `FK_salesorder_PurchasingNo` FOREIGN KEY (`PurchasingNo`) REFERENCES `purchasingsummary` (`PurchasingNo`);
ALTER TABLE `salesorder` ADD CONSTRAINT `FK_salesorder_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `salesorder` ADD CONSTRAINT `FK_salesorder_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_TermCode` FOREIGN KEY (`TermCode`) REFERENCES `terms` (`TermCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_ApprovedBy` FOREIGN KEY (`ApprovedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_Type` FOREIGN KEY (`Type`) REFERENCES `transactiontype` (`TypeCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_AreaCode` FOREIGN KEY (`AreaCode`) REFERENCES `area` (`AreaCode`);
ALTER TABLE `salesordersummary` ADD CONSTRAINT `FK_salesordersummary_TruckingCode` FOREIGN KEY (`TruckingCode`) REFERENCES `trucking` (`TruckingCode`);
ALTER TABLE `site` ADD CONSTRAINT `FK_site_AreaCode` FOREIGN KEY (`AreaCode`) REFERENCES `area` (`AreaCode`);
ALTER TABLE `size` ADD CONSTRAINT `FK_size_TireSize` FOREIGN KEY (`TireSize`) REFERENCES `size` (`SizeCode`);
ALTER TABLE `supplier` ADD CONSTRAINT `FK_supplier_AreaCode` FOREIGN KEY (`AreaCode`) REFERENCES `area` (`AreaCode`);
ALTER TABLE `supplier` ADD CONSTRAINT `FK_supplier_TermCode` FOREIGN KEY (`TermCode`) REFERENCES `terms` (`TermCode`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_SizeCode` FOREIGN KEY (`SizeCode`) REFERENCES `size` (`SizeCode`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_WithdrawalNo` FOREIGN KEY (`WithdrawalNo`) REFERENCES `withdrawalsummary` (`WithdrawalNo`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_ReceivingID` FOREIGN KEY (`ReceivingID`) REFERENCES `receiving` (`ReceivingID`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_SalesOrderID` FOREIGN KEY (`SalesOrderID`) REFERENCES `salesorder` (`SalesOrderID`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_MemoNo` FOREIGN KEY (`MemoNo`) REFERENCES `memo` (`MemoNo`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_CommissionNo` FOREIGN KEY (`CommissionNo`) REFERENCES `commissionsummary` (`CommissionNo`);
ALTER TABLE `withdrawal` ADD CONSTRAINT `FK_withdrawal_SiteCodeDetail` FOREIGN KEY (`SiteCodeDetail`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_TypeCode` FOREIGN KEY (`TypeCode`) REFERENCES `transactiontype` (`TypeCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_CounterNo` FOREIGN KEY (`CounterNo`) REFERENCES `counter` (`CounterNo`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_TermCode` FOREIGN KEY (`TermCode`) REFERENCES `terms` (`TermCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_ApprovedBy` FOREIGN KEY (`ApprovedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_SalesManCode` FOREIGN KEY (`SalesManCode`) REFERENCES `salesman` (`SalesManCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_DiscountCode1` FOREIGN KEY (`DiscountCode1`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_DiscountCode2` FOREIGN KEY (`DiscountCode2`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_MemotypeCode` FOREIGN KEY (`MemotypeCode`) REFERENCES `memotype` (`MemotypeCode`);
ALTER TABLE `withdrawalsummary` ADD CONSTRAINT `FK_withdrawalsummary_TruckingCode` FOREIGN KEY (`TruckingCode`) REFERENCES `trucking` (`TruckingCode`);
ALTER TABLE `customer` ADD CONSTRAINT `FK_customer_SalesManCode` FOREIGN KEY (`SalesManCode`) REFERENCES `salesman` (`SalesManCode`);
ALTER TABLE `customer` ADD CONSTRAINT `FK_customer_TermCode` FOREIGN KEY (`TermCode`) REFERENCES `terms` (`TermCode`);
ALTER TABLE `customer` ADD CONSTRAINT `FK_customer_TruckingCode` FOREIGN KEY (`TruckingCode`) REFERENCES `trucking` (`TruckingCode`);
ALTER TABLE `customer` ADD CONSTRAINT `FK_customer_AreaCode` FOREIGN KEY (`AreaCode`) REFERENCES `area` (`AreaCode`);
ALTER TABLE `itemgroup` ADD CONSTRAINT `FK_itemgroup_CategoryCode` FOREIGN KEY (`CategoryCode`) REFERENCES `category` (`CategoryCode`);
ALTER TABLE `itemgroup` ADD CONSTRAINT `FK_itemgroup_SeriesCode` FOREIGN KEY (`SeriesCode`) REFERENCES `series` (`SeriesCode`);
ALTER TABLE `itemitem` ADD CONSTRAINT `FK_itemitem_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `itemitem` ADD CONSTRAINT `FK_itemitem_ItemCode2` FOREIGN KEY (`ItemCode2`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `itemprice` ADD CONSTRAINT `FK_itemprice_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `payrollhours` ADD CONSTRAINT `FK_payrollhours_EmployeeCode` FOREIGN KEY (`EmployeeCode`) REFERENCES `employee` (`EmployeeCode`);
ALTER TABLE `request` ADD CONSTRAINT `FK_request_RequestNo` FOREIGN KEY (`RequestNo`) REFERENCES `requestsummary` (`RequestNo`);
ALTER TABLE `request` ADD CONSTRAINT `FK_request_WithdrawalNo` FOREIGN KEY (`WithdrawalNo`) REFERENCES `withdrawalsummary` (`WithdrawalNo`);
ALTER TABLE `user` ADD CONSTRAINT `FK_user_GroupCode` FOREIGN KEY (`GroupCode`) REFERENCES `usergroup` (`GroupCode`);
ALTER TABLE `user` ADD CONSTRAINT `FK_user_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `usergroupaccess` ADD CONSTRAINT `FK_usergroupaccess_GroupCode` FOREIGN KEY (`GroupCode`) REFERENCES `usergroup` (`GroupCode`);
ALTER TABLE `usergroupaccess` ADD CONSTRAINT `FK_usergroupaccess_AccessCode` FOREIGN KEY (`AccessCode`) REFERENCES `access` (`AccessCode`);
ALTER TABLE `withdrawalreturn` ADD CONSTRAINT `FK_withdrawalreturn_SiteCode` FOREIGN KEY (`SiteCode`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `withdrawalreturn` ADD CONSTRAINT `FK_withdrawalreturn_CustomerCode` FOREIGN KEY (`CustomerCode`) REFERENCES `customer` (`CustomerCode`);
ALTER TABLE `withdrawalreturn` ADD CONSTRAINT `FK_withdrawalreturn_CounterNo` FOREIGN KEY (`CounterNo`) REFERENCES `counter` (`CounterNo`);
ALTER TABLE `withdrawalreturn` ADD CONSTRAINT `FK_withdrawalreturn_PreparedBy` FOREIGN KEY (`PreparedBy`) REFERENCES `user` (`UserCode`);
ALTER TABLE `withdrawalreturndetail` ADD CONSTRAINT `FK_withdrawalreturndetail_ReturnNo` FOREIGN KEY (`ReturnNo`) REFERENCES `withdrawalreturn` (`ReturnNo`);
ALTER TABLE `withdrawalreturndetail` ADD CONSTRAINT `FK_withdrawalreturndetail_WithdrawalID` FOREIGN KEY (`WithdrawalID`) REFERENCES `withdrawal` (`WithdrawalID`);
ALTER TABLE `transfer` ADD CONSTRAINT `FK_transfer_TransferNo` FOREIGN KEY (`TransferNo`) REFERENCES `transfersummary` (`TransferNo`);
ALTER TABLE `transfer` ADD CONSTRAINT `FK_transfer_ItemCode` FOREIGN KEY (`ItemCode`) REFERENCES `item` (`ItemCode`);
ALTER TABLE `transfersummary` ADD CONSTRAINT `FK_transfersummary_SiteCode1` FOREIGN KEY (`SiteCode1`) REFERENCES `site` (`SiteCode`);
ALTER TABLE `transfersummary` ADD CONSTRAINT `FK_transfersummary_SiteCode2` FOREIGN KEY (`SiteCode2`) REFERENCES `site` (`SiteCode`);
SET FOREIGN_KEY_CHECKS=1;
-- An amount after a header discount (salesordersummary.Discount, withdrawalsummary.Discount): its numbers,
-- separated by '/' or spaces, are percentages, each taken from what the ones before it leave, by the rule
-- of Salesordersummary.getTotalAmount and Withdrawalsummary.getTotalAmount / getBalance.
DROP FUNCTION IF EXISTS `NetOfDiscount`;
DELIMITER //
CREATE FUNCTION `NetOfDiscount`(amount DOUBLE, discount VARCHAR(255)) RETURNS DOUBLE DETERMINISTIC
BEGIN
  DECLARE rest VARCHAR(255) DEFAULT TRIM(REPLACE(IFNULL(discount, ''), '/', ' '));
  DECLARE token VARCHAR(255);
  DECLARE less DOUBLE DEFAULT 0;
  WHILE rest <> '' DO
    SET token = SUBSTRING_INDEX(rest, ' ', 1);
    SET rest = TRIM(SUBSTRING(rest, LENGTH(token) + 1));
    IF token REGEXP '^-?[0-9]' THEN
      SET less = less + ROUND((amount - less) * REGEXP_SUBSTR(token, '^-?[0-9]+') / 100, 4);
    END IF;
  END WHILE;
  RETURN amount - less;
END//
DELIMITER ;
