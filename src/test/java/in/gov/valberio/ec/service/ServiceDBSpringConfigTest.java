/*
 * Starts ServiceDBSpringConfig in Spring, warms up its two Derby data sources and runs the
 * deployer's migration, then round-trips a sync time through the server-sync DAO.
 */
package in.gov.valberio.ec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import in.gov.valberio.ec.db.DerbyDBDeployer;
import in.gov.valberio.ec.db.TestDatabases;
import in.gov.valberio.ec.ecmpapi.ITokenProvider;
import in.gov.valberio.ec.icas.sync.IServerSyncLiteDAO;
import in.gov.valberio.ec.service.presync.IServerSyncDAO;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ServiceDBSpringConfigTest {

	@Test
	public void contextStartsWithTheDataSourcesDeployerAndOneBeanPerDAOType() throws Exception {
		// boots Derby in the temporary home first, so the context's databases land there too
		TestDatabases.runtime();
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ServiceDBSpringConfig.class);

		// as the clients' main classes do at start
		new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.registrar"));
		new DerbyDBDeployer().warmup((DataSource) context.getBean("ds.runtime"));
		((DerbyDBDeployer) context.getBean("derbyDBDeployer")).runMigration();

		// getBean by type fails when more than one bean matches, so each lookup also proves there
		// is one bean of that type. assertSame shows that the sync DAO bean also serves
		// IServerSyncLiteDAO.
		IServerSyncDAO serverSync = context.getBean(IServerSyncDAO.class);
		assertSame(serverSync, context.getBean(IServerSyncLiteDAO.class));
		context.getBean(ITokenProvider.class).setToken("CTX_API", "t");
		serverSync.updateServerSyncDetails(5L, "CTX");
		// The 5 written for "CTX" must read back unchanged from the migrated tables.
		assertEquals(5L, serverSync.getServerSyncDetails("CTX"));
	}
}
