/*
 * Registers each DAO as a Spring bean, constructing it and handing it the data source its
 * qualifier names. The data sources themselves come from the imported configuration, so these
 * methods only do the wiring. Beans declared this way are singletons by default, so all consumers
 * share one instance of each DAO.
 */
package in.gov.valberio.ec.service;

import in.gov.valberio.ec.db.DBSpringConfig;
import in.gov.valberio.ec.service.onboarding.IntroducerDetailsDAO;
import in.gov.valberio.ec.service.onboarding.UserCredentialsDAO;
import in.gov.valberio.ec.service.packet.EnrolVerifyDAO;
import in.gov.valberio.ec.service.packet.PacketSummaryDAO;
import in.gov.valberio.ec.service.packet.UCPacketSummaryDAO;
import in.gov.valberio.ec.service.presync.ServerSyncDAO;
import in.gov.valberio.ec.service.registration.RegistrarAndEADAO;
import in.gov.valberio.ec.service.report.EodReportSearch;
import in.gov.valberio.ec.service.report.ReportDAO;
import in.gov.valberio.ec.service.token.TokenManagerDAO;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The DAOs of the local databases: the registrar data on ds.registrar, everything else on
 * ds.runtime. The data sources, transaction managers and the deployer come from DBSpringConfig.
 */
@Configuration
@Import(DBSpringConfig.class)
public class ServiceDBSpringConfig {

	/**
	 * The qualifier picks the data source by bean name; if no bean has that name, the context
	 * fails to start.
	 */
	@Bean
	PacketSummaryDAO packetSummaryDAO(@Qualifier("ds.runtime") DataSource ds) {
		PacketSummaryDAO dao = new PacketSummaryDAO();
		// The DAO gets its data source through a setter before it is returned, so it is ready when
		// injected.
		dao.setDataSource(ds);
		return dao;
	}

	@Bean
	UCPacketSummaryDAO ucPacketSummaryDAO(@Qualifier("ds.runtime") DataSource ds) {
		UCPacketSummaryDAO dao = new UCPacketSummaryDAO();
		dao.setDataSource(ds);
		return dao;
	}

	@Bean
	EnrolVerifyDAO enrolVerifyDAO(@Qualifier("ds.runtime") DataSource ds) {
		EnrolVerifyDAO dao = new EnrolVerifyDAO();
		dao.setDataSource(ds);
		return dao;
	}

	@Bean
	TokenManagerDAO tokenManagerDAO(@Qualifier("ds.runtime") DataSource ds) {
		TokenManagerDAO dao = new TokenManagerDAO();
		dao.setDataSource(ds);
		return dao;
	}

	@Bean
	ServerSyncDAO serverSyncDAO(@Qualifier("ds.runtime") DataSource ds) {
		ServerSyncDAO dao = new ServerSyncDAO();
		dao.setDataSource(ds);
		return dao;
	}

	@Bean
	UserCredentialsDAO userCredentialsDAO(@Qualifier("ds.runtime") DataSource ds) {
		UserCredentialsDAO dao = new UserCredentialsDAO();
		dao.setDataSource(ds);
		return dao;
	}

	@Bean
	IntroducerDetailsDAO introducerDetailsDAO(@Qualifier("ds.runtime") DataSource ds) {
		IntroducerDetailsDAO dao = new IntroducerDetailsDAO();
		dao.setDataSource(ds);
		return dao;
	}

	/**
	 * The only DAO on ds.registrar; moving another DAO to that database means changing only its
	 * qualifier.
	 */
	@Bean
	RegistrarAndEADAO registrarAndEADAO(@Qualifier("ds.registrar") DataSource ds) {
		RegistrarAndEADAO dao = new RegistrarAndEADAO();
		dao.setDataSource(ds);
		return dao;
	}

	/**
	 * The same construct-and-set pattern as above, written on one line; ReportDAO and
	 * EodReportSearch share ds.runtime with the packet, token and onboarding DAOs.
	 */
	@Bean ReportDAO reportDAO(@Qualifier("ds.runtime") DataSource ds) { ReportDAO dao = new ReportDAO(); dao.setDataSource(ds); return dao; }

	@Bean EodReportSearch eodReportSearch(@Qualifier("ds.runtime") DataSource ds) { EodReportSearch dao = new EodReportSearch(); dao.setDataSource(ds); return dao; }
}
