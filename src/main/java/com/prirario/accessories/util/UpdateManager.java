/*
 * Synchronizes locally stored vehicle, product, product price, chart and dealer records with a
 * remote sync service, and downloads the image files those records name. Most public entry points
 * read the server time once and pass it to private per-entity helpers. Each helper asks the
 * service for records changed since the newest locally stored modification date, saves new rows,
 * updates rows whose incoming modification date is later, and stamps lastSyncDate with that server
 * time. The ids given to setVehicleIds drive update and downloadMinimum, and the optional callback
 * hears about their start, success or error.
 */
package com.prirario.accessories.util;

import com.prirario.accessories.App;
import com.prirario.dao.AppDataDao;
import com.prirario.dao.ChartDao;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.ProductDao;
import com.prirario.dao.ProductPriceDao;
import com.prirario.dao.VehicleDao;
import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.AppData;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.service.ISyncService;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.util.android.ApplicationEventBuilder;
import com.prirario.util.android.LogUtil;
import com.prirario.util.io.FileDownloadUtil;
import com.prirario.util.io.FileMangerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class UpdateManager {

	/**
	 * Vehicle ids processed by update and downloadMinimum, which both return this same array; a
	 * null or empty array makes them report an error instead of syncing.
	 */
	private long[] vehicleIds;
	
	/**
	 * May stay null; start, success and error check it before calling, so runs without a callback
	 * are silent.
	 */
	private UpdateManagerCallback callback;
	
	/**
	 * Fetched once in the constructor and used by every helper for data calls, while the entry
	 * points get server time through a fresh factory call.
	 */
	private ISyncService service;
	
	/**
	 * A RemoteServiceException from the factory propagates, so no instance is built without a sync
	 * service.
	 */
	public UpdateManager() throws RemoteServiceException {
		this.service = RemoteServiceFactory.getSyncServiceInstance();
	}

	public void setVehicleIds(long[] vehicleIds) {
		this.vehicleIds = vehicleIds;
	}

	public void setCallback(UpdateManagerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Per vehicle the order is vehicle, products without images, prices for the first stored
	 * dealer, charts, then dealers. Failures are reported through the callback and not rethrown.
	 * The dealer refresh runs once per id, so with ids {7, 9} every stored dealer is fetched
	 * twice.
	 */
	public long[] update() throws DaoException {
		if(vehicleIds != null && vehicleIds.length > 0) {
			start();
			try {
				ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.NameTag.INFO, "Start Downloading Assets",
						this.getClass().getSimpleName()+" - update", "Downloading assets");
				logEvent.sendEventLog(logEvent.generateApplicationLog(),false);
				// Server time, not device time, becomes the lastSyncDate stamped on every row this
				// run touches.
				Date date = RemoteServiceFactory.getSyncServiceInstance().getServerTime();
				DealerDao dDao = DaoFactory.getDao(DealerDao.class);
				List<Dealer> dealerList = dDao.list(Dealer.class);
				for (long vId : vehicleIds) {
					updateVehicle(date, vId);
					updateProduct(date, vId, false); //no images
					// Prices are fetched only for the first stored dealer, and skipped entirely
					// when no dealer is stored locally.
					if (dealerList != null && dealerList.size()>0) updateProductPrice(date, vId, dealerList.get(0).getDealerId());
					updateChart(date, vId);
					updateDealer(false);
				}
				// Reached only after every id is processed; if the second id fails, rows saved for
				// the first remain stored while the callback receives an error.
				success();
				logEvent = ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.NameTag.INFO, "Success Downloading Assets",
						this.getClass().getSimpleName()+" - update", "Downloading assets");
				logEvent.sendEventLog(logEvent.generateApplicationLog(),false);
			} catch (DaoException e) { // DAO error
				ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(e, ApplicationEventBuilder.NameTag.WARNING, null,
						this.getClass().getSimpleName()+" - update", "downloading assets fail");
				logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
				// Unlike the Throwable branch, a DAO failure goes to the event log and callback
				// but not to LogUtil.
				error(e.getMessage(), e);
			} catch (Throwable th) { //service and other error
				ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(th, ApplicationEventBuilder.NameTag.WARNING, null,
						this.getClass().getSimpleName()+" - update", "downloading  assets fail");
				logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
				LogUtil.error(th.getMessage(), th);
				error(th.getMessage(), th);
			}
		} else {
			// With no ids, startUpdate is never sent; the callback receives only the error.
			error("Invalid vehicle id", new Exception("Invalid vehicle id"));
		}
		return vehicleIds;
		
	}

	/**
	 * Runs the same per-vehicle sequence as update, then refreshes the splash and confirm images.
	 * Unlike update, it rethrows every failure after notifying the callback, so a caller gets both
	 * the callback error and the exception.
	 */
	public long[] downloadMinimum() throws DaoException, Throwable {
		if(vehicleIds != null && vehicleIds.length > 0) {
			start();
			try {
				ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.NameTag.INFO, "Start Downloading Assets",
						this.getClass().getSimpleName()+" - downloadMinimum", "Downloading minimum required assets");
				logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
				Date date = RemoteServiceFactory.getSyncServiceInstance().getServerTime();
				DealerDao dDao = DaoFactory.getDao(DealerDao.class);
				List<Dealer> dealerList = dDao.list(Dealer.class);
				for (long vId : vehicleIds) {
					updateVehicle(date, vId);
					updateProduct(date, vId, false); //no images
					if(dealerList != null && !dealerList.isEmpty()) updateProductPrice(date, vId, dealerList.get(0).getDealerId());
					updateChart(date, vId);
					updateDealer(false);
				}
				updateInAppImages();
				success();
				logEvent = ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.NameTag.INFO, "Success Downloading Assets",
						this.getClass().getSimpleName()+" - downloadMinimum", "Downloading minimum required assets");
				logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
			} catch (DaoException e) { // DAO error
				ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(e, ApplicationEventBuilder.NameTag.WARNING, null,
						this.getClass().getSimpleName()+" - downloadMinimum", "Downloading minimum required assets failed");
				logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
				LogUtil.error(e.getMessage(), e);
				error(e.getMessage(), e);
				throw e;
			} catch (Throwable th) { //service and other error
				ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(th, ApplicationEventBuilder.NameTag.WARNING, null,
						this.getClass().getSimpleName()+" - downloadMinimum", "Downloading minimum required assets failed");
				logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
				LogUtil.error(th.getMessage(), th);
				error(th.getMessage(), th);
				throw th;
			}
		} else {
			error("Invalid vehicle id", new Exception("Invalid vehicle id"));
		}
		return vehicleIds;
		
	}

	/**
	 * Fetches missing accessory and wheel images for every stored vehicle. Errors are only logged;
	 * because the catch sits outside the loop, one failure stops the remaining vehicles.
	 */
	public void downloadResources() throws DaoException {
		try {
			VehicleDao vDao = DaoFactory.getDao(VehicleDao.class);
			List<Vehicle> vehicleList = vDao.list(Vehicle.class);
			for (Vehicle vehicle : vehicleList) {
				downloadProductResources(vehicle.getId());
			}
		} catch (DaoException e) {
			LogUtil.error(e.getMessage(), e);
		} catch (Throwable th) {
			LogUtil.error(th.getMessage(), th);
		}
	}

	/**
	 * Returns how many rows were saved or updated. Each returned item is compared against the
	 * stored row looked up by the vehicleId argument, not by the item's own id.
	 */
	private int updateVehicle(Date date, Long vehicleId) throws DaoException {
		try {
			VehicleDao vDao = DaoFactory.getDao(VehicleDao.class);
			Date lastDate = vDao.getLastDateModified(vehicleId);
			List<Vehicle> vehicleList = service.getVehicles(ServiceParamUtil.dbVersion,
					ServiceParamUtil.make, lastDate, vehicleId, null);
			int counter = 0;
			if (vehicleList != null && !vehicleList.isEmpty()) {
				// stays set for the remaining vehicles once one has been saved or updated
				boolean updateDataExist = false;
				for (Vehicle v : vehicleList) {
					Vehicle dbVehicle = vDao.findById(Vehicle.class, vehicleId);
					if(dbVehicle == null){
						vDao.save(v);
						counter++;
						updateDataExist = true;
					} else if(dbVehicle.getLastSyncDate() == null
							|| v.getDateModified().compareTo(dbVehicle.getDateModified()) > 0 ){
						vDao.update(v);
						counter++;
						updateDataExist = true;
					}  
					// For a changed vehicle, its chart file is downloaded and the row is saved a
					// second time carrying the server sync date.
					if(updateDataExist == true){
						download(v.getApplicationChart());
						v.setLastSyncDate(date);
						vDao.update(v);
					}
				}
			}
			
			return counter;
		} catch (DaoException e) {
			// Wrapping the DAO error keeps the cause while giving the entry points a vehicle-level
			// message.
			throw new DaoException("Error on downloading vehicle data", e);
		}
	}
	
	/**
	 * The returned counter adds saved or updated rows and successful file downloads. For example,
	 * one new ACCESSORY product with downloadImages true and a successful image download returns
	 * 2.
	 */
	private int updateProduct(Date date, Long vehicleId, boolean downloadImages) throws DaoException {
		try {
			ProductDao pDao = DaoFactory.getDao(ProductDao.class);
			Date lastDate = pDao.getLastDateModified(vehicleId);
			List<Product> productList = service.getProducts(ServiceParamUtil.dbVersion,
					ServiceParamUtil.make, lastDate, vehicleId, null);
			int counter = 0;
			if (productList != null && !productList.isEmpty()) {
				for (Product p : productList) {
					Product dbProduct = pDao.findById(Product.class, p.getProductId());
					boolean update = false;
					if (dbProduct == null) {
						// The vehicle id is copied from the attached saved vehicle before saving,
						// so products are found later by listByVehicleId.
						p.setVId(p.getSavedVehicle().getId());
						pDao.save(p);
						counter++;
						update = true;
					} else if (p.getDateModified().compareTo(dbProduct.getDateModified()) > 0) {
						p.setVId(p.getSavedVehicle().getId());
						pDao.update(p);
						counter++;
						update = true; 
					} else {
						update = false;
					}
					
					// A product without a type is still saved, but all image handling for it is
					// skipped, including flash images.
					if(p.getType() == null) {
						continue;
					}
					if (p.getType().equalsIgnoreCase("ACCESSORY")) {
						// Accessory images download only when images are requested and the row
						// changed or the file is missing locally.
						if (downloadImages && ((update) 
								|| !ResourceUtil.fileExist(p.getImage())))
							if (download(p.getImage())) counter++;
					} else if (p.getType().equalsIgnoreCase(
							"WHEELS")) {
						// A wheel's image field holds up to three file names joined by "||";
						// "a.png||b.png" gives two names, and names after the third are ignored.
						// Missing wheel files download even when downloadImages is false.
						String[] images = p.getImage() == null ? null : p.getImage().split("\\|\\|");
						if (images != null && images.length > 0) {
							// first image
							if (!ResourceUtil.fileExist(images[0])) 
								if (download(images[0])) counter++;
							// second image
							if (images.length > 1) {
								if (!ResourceUtil.fileExist(images[1])) 
									if(download(images[1])) counter++;
							}
							// third image
							if (images.length > 2) {
								if (!ResourceUtil.fileExist(images[2])) 
									if (download(images[2])) counter++;
							}
						}
					}

					// Flash and cart flash images follow the accessory rule: a non-empty name,
					// images requested, and a changed row or missing file.
					if ((p.getFlashImage() != null
							&& !p.getFlashImage().isEmpty() 
							&& downloadImages
							&& ((update) || !ResourceUtil.fileExist(p
									.getFlashImage())))) {
						if (download(p.getFlashImage())) counter++;
					}
					if ((p.getCartFlashImage() != null
							&& !p.getCartFlashImage().isEmpty()
							&& downloadImages && ((update) || !ResourceUtil
									.fileExist(p.getCartFlashImage())))) {
						if (download(p.getCartFlashImage())) counter++;
					}
				}
				
				// Sync dates are stamped on every stored product of the vehicle only when images
				// were requested and the service returned at least one product.
				if (downloadImages) {
					List<Product> dbProductList = pDao
							.listByVehicleId(vehicleId);
					if (dbProductList != null && !dbProductList.isEmpty()) {
						for (Product p : dbProductList) {
							p.setLastSyncDate(date);
							pDao.update(p);
						}
					}
				}
			}
			return counter;
		} catch (DaoException e) {
			throw new DaoException("Error on downloading vehicle data", e);
		}
	}
	
	/**
	 * Same save-or-newer pattern as products, but restricted to one dealer, whose id is passed to
	 * the service as a string in the params map.
	 */
	private int updateProductPrice(Date date, Long vehicleId, Long dealerId) throws DaoException {
		try {
			ProductPriceDao pDao = DaoFactory
					.getDao(ProductPriceDao.class);
			Date lastDate = pDao.getLastDateModified(vehicleId, dealerId);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("dealerId", String.valueOf(dealerId));
			List<ProductPrice> productPriceList = service.getProductPrices(
					ServiceParamUtil.dbVersion, ServiceParamUtil.make,
					lastDate, vehicleId, params);
			int counter = 0;
			if (productPriceList != null && !productPriceList.isEmpty()) {
				for (ProductPrice p : productPriceList) {
					ProductPrice dbProductPrice = pDao.findById(
							ProductPrice.class, p.getId());
					// New prices get their dealer id from the attached saved dealer and the
					// vehicle id from the argument, not from the service record.
					if (dbProductPrice == null) {
						p.setDId(p.getSavedDealer().getDealerId());
						p.setVehicleId(vehicleId);
						pDao.save(p);
						counter++;
					} else if (p.getDateModified() != null 
							&& dbProductPrice.getDateModified() != null
							&& p.getDateModified().compareTo(
							dbProductPrice.getDateModified()) > 0) {
						p.setDId(p.getSavedDealer().getDealerId());
						p.setVehicleId(vehicleId);
						pDao.update(p);
						counter++;
					}
				}
				
				// Stamps every stored price of the vehicle, whatever its dealer, and only when the
				// service returned any price.
				List<ProductPrice> dbProductPriceList = pDao.getByVehicleId(vehicleId);
				if(dbProductPriceList != null && !dbProductPriceList.isEmpty()) {
					for (ProductPrice pp : dbProductPriceList) {
						pp.setLastSyncDate(date);
						pDao.update(pp);
					}
				}
			}
			return counter;
		} catch (DaoException e) {
			throw new DaoException("Error on downloading product prices. ", e);
		}
	}
	
	/**
	 * Same save-or-newer pattern as prices, with no dealer filter on the request; it also logs the
	 * DAO error before wrapping it.
	 */
	private int updateChart(Date date, Long vehicleId) throws DaoException {
		try {
			ChartDao cDao = DaoFactory.getDao(ChartDao.class);
			Date lastDate = cDao.getLastDateModified(vehicleId);
			List<Chart> chartList = service.getCharts(
					ServiceParamUtil.dbVersion, ServiceParamUtil.make,
					lastDate, vehicleId, null);			
			int counter = 0;
			if (chartList != null && !chartList.isEmpty()) {
				for (Chart c : chartList) {
					Chart dbChart = cDao.findById(Chart.class, c.getChartId());
					if (dbChart == null) {
						c.setDId(c.getSavedDealer().getDealerId());
						c.setVId(vehicleId);
						cDao.save(c);
						counter++;
					} else if (c.getDateModified().compareTo(
							dbChart.getDateModified()) > 0) {
						c.setDId(c.getSavedDealer().getDealerId());
						c.setVId(vehicleId);
						cDao.update(c);
						counter++;
					}
				}
				
				List<Chart> dbChartList = cDao.listByVehicleId(vehicleId);
				if(dbChartList != null && !dbChartList.isEmpty()) {
					for (Chart chart : dbChartList) {
						chart.setLastSyncDate(date);
						cDao.update(chart);
					}
				}
			}
			return counter;
		} catch (DaoException e) {
			LogUtil.error(e.getMessage(), e);
			throw new DaoException("Error on downloading Charts. ", e);
		}
	}

	/**
	 * Forwards the message and cause to the callback when one is set.
	 */
	private void error(String message, Throwable th) {
		if (callback != null) {
			callback.finishUpdateWithError(message, th);
		}
	}

	/**
	 * Reports the same vehicleIds array that update and downloadMinimum return.
	 */
	private void success() {
		if (callback != null) {
			callback.finishUpdate(vehicleIds);
		}
	}

	private void start() {
		if (callback != null) {
			callback.startUpdate();
		}
	}

	/**
	 * Returns true only when the service returns a stream and the file saves successfully. A null
	 * or empty name returns false without any network call, and IO or URI errors are logged and
	 * yield false.
	 */
	private boolean download(String fileName) {
		boolean downloaded = false;
		if (fileName != null && !fileName.isEmpty()) {
			String fileURL = ResourceUtil.createResourceURL(fileName);
			try {
				InputStream stream = FileDownloadUtil.download(fileURL);
				if (stream != null) {
					String saveDir = ResourceUtil
							.createResourcePath(fileName);
					downloaded = FileMangerUtil.saveFile(saveDir, stream);
					LogUtil.debug("File exist: " + String.valueOf(downloaded));
				}
			} catch (IOException e) {
				LogUtil.error(e.getMessage(), e);
			} catch (URISyntaxException e) {
				LogUtil.error(e.getMessage(), e);
			}
		}
		return downloaded;
	}
	
	/**
	 * Works only on stored products from listAccessories, using the same accessory and wheel rules
	 * but only for missing files and ignoring download results.
	 */
	private void downloadProductResources(Long vehicleId) throws DaoException {
		try {
			ProductDao pDao = DaoFactory.getDao(ProductDao.class);
			List<Product> productList = pDao.listAccessories(vehicleId);
			if (productList != null && !productList.isEmpty()) {
				for (Product p : productList) {
					if (p != null 
							&& p.getImage() != null
							&& p.getType() != null) {
						if (p.getType().equalsIgnoreCase("ACCESSORY")) {
							if (!ResourceUtil.fileExist(p.getImage())) {
								download(p.getImage());
							}
						} else if (p.getType().equalsIgnoreCase("WHEELS")) {
							String[] images = p.getImage().split("\\|\\|");
							if (images != null && images.length > 0) {
								// first image
								if (!ResourceUtil.fileExist(images[0])) {
									download(images[0]);
								}
								// second image
								if (images.length > 1 && !ResourceUtil.fileExist(images[1])) {
									download(images[1]);
								}
								// third image
								if (images.length > 2 && !ResourceUtil.fileExist(images[2])) {
									download(images[2]);
								}
							}
						}
					}
				}
			}
		} catch (DaoException e) {
			throw new DaoException("Error on downloading vehicle data", e);
		}
	}
	
	/**
	 * For each stored dealer, fetches the service record by dealer code and returns how many were
	 * replaced.
	 */
	private int updateDealer(boolean forceUpdate) throws DaoException {
		try {
			DealerDao dDao = DaoFactory.getDao(DealerDao.class);
			List<Dealer> localDealerList = dDao.list(Dealer.class);
			int counter = 0;
			if (localDealerList != null && localDealerList.size() > 0) {
				for (Dealer dealer : localDealerList) {
					// Remembering the counter here lets the banner check tell whether this
					// particular dealer was just updated.
					int updatedBefore = counter;
					Dealer mobileDealer = service.getDealerByNumber(ServiceParamUtil.dbVersion,
							ServiceParamUtil.make, dealer.getDealerCode(), null);
					if(mobileDealer.getDateModified().compareTo(dealer.getDateModified()) > 0){
						// Copying the local id makes update overwrite the existing row rather than
						// add another one.
						mobileDealer.setLocalId(dealer.getLocalId());
						dDao.update(mobileDealer);
						counter++;
					}
					
					/* download banner on update or if banner image name is not null and local file not found */
					if (counter > updatedBefore && mobileDealer.getBannerImage() != null 
							&& mobileDealer.getBannerImage().length() > 0) {
						download(mobileDealer.getBannerImage());
					} else if (!ResourceUtil.fileExist(mobileDealer.getBannerImage())) {
						download(mobileDealer.getBannerImage());
					}
					
				}
			}
			return counter;
		} catch (DaoException e) {
			throw new DaoException("Error on updating dealer. ", e);
		}
	}
	
	/**
	 * Uses every stored vehicle and ignores vehicleIds and the callback. It refreshes in-app
	 * images first, then for each vehicle runs dealers, vehicle, products with images, prices and
	 * charts, summing their counts. Errors are only logged.
	 */
	public void silentUpdateAll() {
		try {
			ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.NameTag.INFO, "Start Silent Assets Download",
					this.getClass().getSimpleName()+" - silentUpdateAll", "Silent Download");
			logEvent.sendEventLog(logEvent.generateApplicationLog(),false);
			updateInAppImages();
			VehicleDao vDao = DaoFactory.getDao(VehicleDao.class);
			List<Vehicle> vList = vDao.list(Vehicle.class);
			DealerDao dDao = DaoFactory.getDao(DealerDao.class);
			List<Dealer> dList = dDao.list(Dealer.class);
			int counter = 0;
			Date date = RemoteServiceFactory.getSyncServiceInstance().getServerTime();
			for (Vehicle vehicle : vList) {
				counter += updateDealer(true);
				counter += updateVehicle(date, vehicle.getId());
				counter += updateProduct(date, vehicle.getId(), true); //download images
				if (dList != null && dList.size()>0) counter += updateProductPrice(date, vehicle.getId(), dList.get(0).getDealerId());
				counter += updateChart(date, vehicle.getId());
			}
			
			// The summed count decides whether an existing app data row gets the new sync date.
			updateLastSyncDate(date, counter);
			logEvent = ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.NameTag.INFO, "Success Silent Assets Download",
					this.getClass().getSimpleName()+" - silentUpdateAll", "Silent Download");
			logEvent.sendEventLog(logEvent.generateApplicationLog(),false);
		} catch (DaoException e) { // DAO error
			ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(e, ApplicationEventBuilder.NameTag.WARNING, null,
					this.getClass().getSimpleName()+" - silentUpdateAll", "silent download fail");
			logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
			LogUtil.error(e.getMessage(), e);
		} catch (Throwable th) {
			ApplicationEventBuilder logEvent = ApplicationEventBuilder.createEventLogger(th, ApplicationEventBuilder.NameTag.WARNING, null,
					this.getClass().getSimpleName()+" - silentUpdateAll", "silent download fail");
			logEvent.sendEventLog(logEvent.generateApplicationLog(), false);
			LogUtil.error(th.getMessage(), th);
		}
	}
	
	/**
	 * The service maps each image key to a "version|name" string; Pattern.quote is needed because
	 * a bare "|" is regex alternation and would split between every character. A non-numeric
	 * version makes Integer.valueOf throw, and the exception propagates to the caller.
	 */
	private void updateInAppImages() throws Exception {
		Map<String,String> mapImages = service.getDisplayImages("ANDROID",null);
		String[] images = null;
		if(mapImages != null && !mapImages.isEmpty() ) {
			PreferenceHelper ph = new PreferenceHelper(App.getContext());
			if(mapImages.get("SPLASH_IMAGE") != null) {
				images = mapImages.get("SPLASH_IMAGE").split(Pattern.quote("|"));
				if(images.length > 1) {
					String version = images[0];
					String imageUrl = images[1];
					String appSettingSplashVersion = ph.getAppSettingSplashVersion();
					// Downloads when no version is stored yet, or when both parts are non-blank
					// and the stored version is numerically lower. For example, stored "3" and
					// incoming "4|splash.png" downloads, while stored "4" with the same incoming
					// value does not.
					if(
							(appSettingSplashVersion.isEmpty() && (imageUrl !=null && version !=null)  ) 
							||
							(
									(imageUrl !=null && version !=null) &&
									!imageUrl.trim().isEmpty() && !version.trim().isEmpty() && appSettingSplashVersion.trim().isEmpty() == false )
								&&
								(   (Integer.valueOf(appSettingSplashVersion.trim())<Integer.valueOf(version.trim()))
								)	
							) {
						InputStream stream = FileDownloadUtil.download(ResourceUtil.createResourceURL(imageUrl));
						// The preferences change only after a successful save, so a failed
						// download is retried on the next run.
						if (stream != null && FileMangerUtil.saveFile(ResourceUtil.createResourcePath(imageUrl),stream)) {
							ph.setAppSettingSplashVersion(version);
							ph.setAppSettingSplashImage(imageUrl);
						}
					}
				}
			}
			// The confirm image follows the same version rule, using its own stored version and
			// image preferences.
			if(mapImages.get("CONFIRM_IMAGE") != null) {
				images = mapImages.get("CONFIRM_IMAGE").split(Pattern.quote("|"));
				if(images.length > 1) {
					String version = images[0];
					String imageUrl = images[1];
					String appSettingConfirmVersion = ph.getAppSettingConfirmVersion();
					if(
							(appSettingConfirmVersion.isEmpty() && (imageUrl !=null && version !=null)  ) 
							||
							(
									(imageUrl !=null && version !=null) &&
									!imageUrl.trim().isEmpty() && !version.trim().isEmpty() && appSettingConfirmVersion.trim().isEmpty() == false )
								&&
								(   (Integer.valueOf(appSettingConfirmVersion.trim())<Integer.valueOf(version.trim()))
								)	
							) {
						InputStream stream = FileDownloadUtil.download(ResourceUtil.createResourceURL(imageUrl));
						if (stream != null && FileMangerUtil.saveFile(ResourceUtil.createResourcePath(imageUrl),stream)) {
							ph.setAppSettingConfirmVersion(version);
							ph.setAppSettingConfirmImage(imageUrl);
						}
					}
				}
			}
		}

	}

	/**
	 * Refreshes only prices, for every stored vehicle and the first stored dealer; errors are
	 * logged and not rethrown.
	 */
	public void updatedDealerProductPrices() {
		try {
			VehicleDao vDao = DaoFactory.getDao(VehicleDao.class);
			List<Vehicle> vList = vDao.list(Vehicle.class);
			
			DealerDao dDao = DaoFactory.getDao(DealerDao.class);
			List<Dealer> dList = dDao.list(Dealer.class);
			
			Date date = RemoteServiceFactory.getSyncServiceInstance().getServerTime();
			for (Vehicle vehicle : vList) {
				if (dList != null && dList.size()>0) updateProductPrice(date, vehicle.getId(), dList.get(0).getDealerId());
			}
		} catch (DaoException e) {
			LogUtil.error(e.getMessage(), e);
		} catch (Throwable th) {
			LogUtil.error(th.getMessage(), th);
		}
	}

	/**
	 * With no app data row, one is created carrying the date whatever the counter. An existing
	 * first row is updated only when counter is above 0, so a run that changed nothing leaves it
	 * as it was.
	 */
	private void updateLastSyncDate(Date date, int counter) throws DaoException {
		if (date != null) {
			AppDataDao ad = DaoFactory.getDao(AppDataDao.class);
			List<AppData> adList = ad.list(AppData.class);
			if (adList != null && !adList.isEmpty()) {
				if (counter > 0) {
					AppData d = adList.get(0);
					d.setLastSyncDate(date);
					ad.update(d);
				}
			} else {
				AppData d = new AppData();
				d.setLastSyncDate(date);
				ad.save(d);
			}
		}
	}
	
	/**
	 * For update and downloadMinimum, startUpdate arrives only when ids are present, followed by
	 * finishUpdate with the ids or finishUpdateWithError with a message and cause.
	 */
	public interface UpdateManagerCallback {
		void finishUpdateWithError(String errorMessage, Throwable ex);
		void finishUpdate(long[] vehicleIds);
		void startUpdate();
	}

}
