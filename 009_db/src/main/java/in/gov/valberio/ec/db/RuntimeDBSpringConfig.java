/*
 * Sets up the runtime Derby database: its pooled data source, its transaction manager, and the
 * DerbyDBDeployer that holds the schema migrations. The deployer runs its migrations on the
 * runtime pool, while two of its table-creation steps are handed the ds.registrar pool that
 * DBSpringConfig defines. Like the other classes in this package, it reads password.properties
 * once at class load to get the boot password.
 */
package in.gov.valberio.ec.db;

import in.gov.valberio.ec.db.migrations.AddAndUpdateCreationDateColumnToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddAppointmentIdColumnToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddAutoMigrationStatusColumnToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddBioExceptionAndReEnrolledColumnsToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddEmailIdColumnInPacketSummary;
import in.gov.valberio.ec.db.migrations.AddFindAadhaarAttemptsTable;
import in.gov.valberio.ec.db.migrations.AddIsAutoSyncUploadSkippedToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddIsNriAndIsdCodeColumnsAndUpdateMobileColumnInPacketSummary;
import in.gov.valberio.ec.db.migrations.AddMandatoryBiometricColumnToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddProcessingAndPreProcessingStatusColumnsToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddSubRejectReasonColumnToPacketSummary;
import in.gov.valberio.ec.db.migrations.AddUniqueConstraintToServerSyncDetailsActivityName;
import in.gov.valberio.ec.db.migrations.AlterTablePacketSummaryIncreaseHoldAndRejectReasonDescSize;
import in.gov.valberio.ec.db.migrations.CreateTablesFromDDL;
import in.gov.valberio.ec.db.migrations.CreateUCPacketsTable;
import in.gov.valberio.ec.db.migrations.DropObsoleteTables;
import in.gov.valberio.ec.db.migrations.IMigrationQuery;
import in.gov.valberio.ec.db.migrations.UpdateFindAadhaarAttemptsTable;
import in.gov.valberio.ec.db.migrations.UpdatePacketSummaryUpdateStatusColumn;
import in.gov.valberio.ec.db.migrations.UpdatePktSkippedReasonColumnLengthInPacketSummary;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.annotation.TransactionManagementConfigurer;

@Configuration
@EnableTransactionManagement
public class RuntimeDBSpringConfig implements TransactionManagementConfigurer {
    private static final Logger LOGGER = LoggerFactory.getLogger(RuntimeDBSpringConfig.class);
    private static final Properties LOCALE_OPTIONS = new Properties();
    
    static {
        // This class's class loader finds password.properties on the classpath. A missing file
        // only logs at info level and leaves the options empty, so the boot password below becomes
        // null.
        ClassLoader cl = RuntimeDBSpringConfig.class.getClassLoader();
        InputStream input = cl.getResourceAsStream("password.properties");
        try {
            LOCALE_OPTIONS.load(input);
            input.close();
        } catch(Exception exep) {
            LOGGER.info("unable to load locale options", exep);
        }
    }

    @Bean(name = "ds.runtime", destroyMethod="close")
    DerbyDataSource runtimeDataSource() {
        DerbyDataSource dds = new DerbyDataSource();
        dds.setDriverClassName("org.apache.derby.jdbc.EmbeddedDriver");
        // The embedded driver opens the database inside this JVM under derby.system.home, creating
        // it on a new machine.
        dds.setUrl("jdbc:derby:runtime;create=true;dataEncryption=true;encryptionAlgorithm=AES/CBC/NoPadding;bootPassword=" + LOCALE_OPTIONS.getProperty("bootPassword"));
        return dds;
    }

    @Bean(name = "tm.runtime")
    DataSourceTransactionManager runtimeTransactionManager() {
        // Spring's @Configuration proxy makes this call return the ds.runtime singleton rather
        // than a new pool, so the transaction manager and the deployer work on one pool.
        return new DataSourceTransactionManager(runtimeDataSource());
    }

    @Override
    public PlatformTransactionManager annotationDrivenTransactionManager() {
        return runtimeTransactionManager();
    }
    
    // Migrations run in the order listed.
    @Bean
    DerbyDBDeployer derbyDBDeployer(@Qualifier("ds.registrar") DataSource registrarDataSource) {
        // runMigration executes the whole list on every call. A new migration therefore goes at
        // the end and must cope with a schema that already holds its change. Only the creation of
        // the base tables that all the others alter comes first.
        DerbyDBDeployer dbDeployer = new DerbyDBDeployer();
        // The deployer's own data source, the runtime pool, supplies the connection that each
        // migration's Execute receives in runMigration.
        dbDeployer.setDataSource(runtimeDataSource());
        dbDeployer.setMigrationQueriesList(new ArrayList<IMigrationQuery>
        ( Arrays.asList
        (new CreateTablesFromDDL("res/eca/runtime-ddl.sql", "PACKET_SUMMARY"),
                new CreateTablesFromDDL(registrarDataSource, "res/db/registrar-ddl.sql", "REGISTRAR"),
                new CreateTablesFromDDL(registrarDataSource, "res/db/pincode-ddl.sql", "POST_OFFICE"),
                new AddMandatoryBiometricColumnToPacketSummary(),
                new AddAutoMigrationStatusColumnToPacketSummary(),
                new AddUniqueConstraintToServerSyncDetailsActivityName(),
                new AddProcessingAndPreProcessingStatusColumnsToPacketSummary(),
                new UpdatePacketSummaryUpdateStatusColumn(),
                new AddAndUpdateCreationDateColumnToPacketSummary(),
                new AddAppointmentIdColumnToPacketSummary(),
                new AddIsAutoSyncUploadSkippedToPacketSummary(),
                new AddFindAadhaarAttemptsTable(),
                new AddIsNriAndIsdCodeColumnsAndUpdateMobileColumnInPacketSummary(),
                new UpdateFindAadhaarAttemptsTable(),
                new AlterTablePacketSummaryIncreaseHoldAndRejectReasonDescSize(),
                new AddEmailIdColumnInPacketSummary(),
                new UpdatePktSkippedReasonColumnLengthInPacketSummary(),
                new AddSubRejectReasonColumnToPacketSummary(),
                new DropObsoleteTables(),
                new CreateUCPacketsTable(),
                new AddBioExceptionAndReEnrolledColumnsToPacketSummary())) );
        // This method only configures the deployer; none of its deploy, warmup or runMigration
        // steps run here.
        return dbDeployer;
    }
}
